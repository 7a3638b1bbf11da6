/*
 * A LinearLayout of tab labels with a colored bar drawn beneath them. Measuring adds room for the
 * bar and splits the width evenly among the TextView children counted at inflation.
 * scrollIndicator moves the bar by page index plus scroll offset, and onDraw paints it. Each
 * TextView gets an IndicatorClickListener built with that child's index. The text color methods
 * recolor labels only while highlighting is on.
 */
package com.caldatra.kirakira.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldatra.kirakira.R;

public class ViewpagerIndicator extends LinearLayout {
	private Paint paint;
	/**
	 * Bar thickness in pixels, added below the measured content height.
	 */
	private int indicatorHeight = 6;

	private int indicatorLeft;
	private int itemWidth;
	private int textCount;
	private int height;
	private boolean highlightText = true;
	
	public OnTextClickListener listener;
	
	public ViewpagerIndicator(Context context) {
		super(context);
	}

	public interface OnTextClickListener{
		public void textViewClick(int index);
	}
	
	public void setOnTextClick(OnTextClickListener listener){
		this.listener = listener;
	}
	
	public void setIsTextHeighLight(boolean is){
		highlightText = is;
	}
	public ViewpagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setBackgroundColor(Color.TRANSPARENT);
		paint = new Paint();
		// The bar uses the same color that setFocusTextView gives the focused label.
		paint.setColor(getResources().getColor(R.color.pagerindicator));
		paint.setAntiAlias(true);
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		height = getMeasuredHeight();
		int width = getMeasuredWidth();
		int h = height + indicatorHeight;
		// Example: width 600 with three TextViews gives itemWidth 200; with no TextViews it is 0.
		itemWidth = textCount > 0 ? width/textCount : 0;
		setMeasuredDimension(width, h);
	}
	
	/*
	 * 高亮第index个TextView
	 */
	public void setFocusTextView(int index){
		// index is a child position, so children that are not TextViews still take up positions.
		View view = getChildAt(index);
		if(view instanceof TextView){
			if(highlightText){
				((TextView) view).setTextColor(getResources().getColor(R.color.pagerindicator));
			}
		}
	}
	
	public void resetTextColors(){
		for(int i = 0; i < getChildCount();i++){
			View view = getChildAt(i);
			if(view instanceof TextView){
				if(highlightText){
					((TextView) view).setTextColor(getResources().getColor(R.color.itemTitle));
				}
			}
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Counted only here, so TextViews added later do not change itemWidth.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof TextView) {
				textCount++;
			}
		}
		Log.d("TAG", "mCount:" + textCount);
		for(int i =0 ; i < getChildCount(); i++){
			View view = getChildAt(i);
			if(view instanceof TextView){
				// i is the child position, the same index that setFocusTextView passes to
				// getChildAt.
				view.setOnClickListener(new IndicatorClickListener(this, i));
			}
		}
	}

	public void scrollIndicator(int index, float offset){
		// Example: index 1, offset 0.5 and itemWidth 200 give left 300, halfway between the second
		// and third labels.
		indicatorLeft = (int) ((index + offset)*itemWidth);
		postInvalidate();
	}
	public int getIndicatorWidth() {
		return itemWidth;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		// The bar fills the strip from height to height plus indicatorHeight that onMeasure added
		// below the labels.
		canvas.drawRect(
				new Rect(indicatorLeft, height, indicatorLeft + itemWidth,
						height + indicatorHeight), paint);
	}

}
