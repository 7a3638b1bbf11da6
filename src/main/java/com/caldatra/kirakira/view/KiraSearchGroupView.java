/*
 * Stacks its children in one RelativeLayout and lets a vertical drag on the group swap the visible
 * child with a scale-and-fade transition. At setup, child 0 stays as it is and the others are
 * hidden at scale 0 and alpha 0. ACTION_DOWN picks the child to bring in, and ACTION_MOVE scales
 * and fades both the current and the incoming child by the drag distance. ACTION_UP runs
 * ObjectAnimator animations that finish the swap in the drag's direction. The fields currentIndex,
 * nextIndex and progress carry state from one touch event to the next, so the three phases rely on
 * arriving in that order.
 */
package com.caldatra.kirakira.view;

import com.nineoldandroids.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class KiraSearchGroupView extends RelativeLayout {

	/**
	 * Number of children seen at the last onFinishInflate run; the move and up handling act only
	 * when it is above 1.
	 */
	private int childCount;
	private int currentIndex;
	private int nextIndex;
	private int downX;
	private int downY;
	/**
	 * Drag distance scaled by 1/1000, positive when the finger moved up. Each ACTION_MOVE writes
	 * it, and the animations on ACTION_UP read it again.
	 */
	private float progress;

	public KiraSearchGroupView(Context context) {
		super(context);
	}

	public KiraSearchGroupView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public KiraSearchGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Also runs from setData, so the count includes views added later. Each run re-hides every
		// child except index 0, whichever child is showing at the time.
		childCount = this.getChildCount();
		for (int i = 0; i < childCount; i++) {
			if (i != 0) {
				View view = this.getChildAt(i);
				view.setVisibility(View.INVISIBLE);
				view.setScaleY(0);
				view.setScaleX(0);
				view.setAlpha(0);
			}
		}
	}
	
	public void setData(RandomColorTagLayout tagLayout){
		this.addView(tagLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Re-running the inflate setup counts the new child and parks it hidden at scale and alpha
		// 0.
		onFinishInflate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getX();
			downY = (int) event.getY();
			// nextIndex advances by one while the current child has a successor; otherwise it
			// wraps to 0.
			if (currentIndex + 1 < childCount) {
				nextIndex++;
			} else {
				nextIndex = 0;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (childCount > 1) {
				// Example: down at y=500 and now at y=300 gives dy=200 and progress=0.2, so the
				// current child scales to 1.2 with alpha 0.8.
				int dy = downY - (int) event.getY();
				// 移动的比例
				progress = dy * 1.0f / 1000;
				// 当前的view
				getChildAt(currentIndex).setScaleX(1 + progress);
				getChildAt(currentIndex).setScaleY(1 + progress);
				getChildAt(currentIndex).setAlpha(1 - Math.abs(dy * 1.0f / 1000));
				// An upward drag grows the incoming child from 0 (0.2 in the example). A downward
				// drag shrinks it from 2: dy=-200 gives scale 1.8 and alpha 0.2.
				if (dy > 0) {
					// 下一个view
					if (getChildAt(nextIndex) != null) {
						getChildAt(nextIndex).setVisibility(View.VISIBLE);
						getChildAt(nextIndex).setScaleX(0 + progress);
						getChildAt(nextIndex).setScaleY(0 + progress);
						getChildAt(nextIndex).setAlpha(0 + Math.abs(dy * 1.0f / 1000));
					}
				} else {
					if (getChildAt(nextIndex) != null) {
						getChildAt(nextIndex).setVisibility(View.VISIBLE);
						getChildAt(nextIndex).setScaleX(2 + progress);
						getChildAt(nextIndex).setScaleY(2 + progress);
						getChildAt(nextIndex).setAlpha(0 + Math.abs(dy * 1.0f / 1000));
					}

				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (childCount > 1) {
				// The sign of the last progress picks the direction. Negative progress shrinks the
				// current child away, and anything else enlarges it away.
				if (progress < 0) {
					showPrevious(getChildAt(currentIndex), nextIndex);
					
				} else {
					showNext(getChildAt(currentIndex), nextIndex);
					
				}
			}
			break;
		}
		// Returning true keeps this view receiving the MOVE and UP events of the gesture.
		return true;
	}
	
	private void showNext(View view, int nextIndex){
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "ScaleX",
				new float[] { 1 + progress, 2.0f });
		scaleX.setDuration(200).start();
		scaleX.addListener(new HideTargetListener(this, view));
		ObjectAnimator.ofFloat(view, "ScaleY",
				new float[] { 1 + progress, 2.0f }).setDuration(200)
				.start();
		ObjectAnimator
				.ofFloat(view, "Alpha",
						new float[] { 1 - Math.abs(progress), 0 })
				.setDuration(200).start();
		// currentIndex moves before the animations end, so the next gesture works from the
		// incoming child.
		currentIndex = nextIndex;
		getChildAt(nextIndex).setVisibility(View.VISIBLE);
		settleView(getChildAt(nextIndex));
	}
	
	private void settleView(View view){
		// Starts from the drag's partial values, so the incoming child grows on to full size from
		// where the finger left it.
		ObjectAnimator.ofFloat(view, "ScaleX",
				new float[] { 0 + progress, 1.0f }).setDuration(200)
				.start();
		ObjectAnimator.ofFloat(view, "ScaleY",
				new float[] { 0 + progress, 1.0f }).setDuration(200)
				.start();
		ObjectAnimator
				.ofFloat(view, "Alpha",
						new float[] { 0 + Math.abs(progress), 1.0f })
				.setDuration(200).start();
	}

	private void settleViewFromBelow(View view){
		// Counterpart of settleView for negative progress, shrinking the incoming child from near
		// 2 back to 1.
		ObjectAnimator.ofFloat(view, "ScaleX",
				new float[] { 2 + progress, 1.0f }).setDuration(200)
				.start();
		ObjectAnimator.ofFloat(view, "ScaleY",
				new float[] { 2 + progress, 1.0f }).setDuration(200)
				.start();
		ObjectAnimator
				.ofFloat(view, "Alpha",
						new float[] { 0 + Math.abs(progress), 1.0f })
				.setDuration(200).start();
	}

	private void showPrevious(View view, int nextIndex){
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "ScaleX",
				new float[] { 1 + progress, 0 });
		scaleX.setDuration(300).start();
		scaleX.addListener(new HideTargetListener(this, view));
		ObjectAnimator.ofFloat(view, "ScaleY",
				new float[] { 1 + progress, 0 }).setDuration(300)
				.start();
		ObjectAnimator
				.ofFloat(view, "Alpha",
						new float[] { 1 - Math.abs(progress), 0 })
				.setDuration(200).start();
		currentIndex = nextIndex;
		getChildAt(nextIndex).setVisibility(View.VISIBLE);
		settleViewFromBelow(getChildAt(nextIndex));
	}

	
}
