/*
 * Shows a drawable through an image matrix that the view owns and updates on each gesture. On the
 * first global layout, fitImageToView scales the image to fit and records that scale as minScale.
 * Pinch zoom in onScale stays between minScale and MAX_SCALE, and a double tap, routed through
 * DoubleTapZoomHandler, posts a ZoomAnimation that steps the matrix every 16 ms. onTouch feeds
 * events to the gesture detector and then the scale detector, pans by the moving center of all
 * pointers, clamps the image to the view edges and tells the parent when it may intercept touches.
 * A short release without panning is reported as onClick(-1).
 */
package com.caldatra.kirakira.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public class ZoomFileImageView2 extends ImageView implements
		ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener,
		ViewTreeObserver.OnGlobalLayoutListener {

	public interface ImageClickListener {
		void onPrevious();

		void onNext();

		void onClick(int position);
	}

	private static final String TAG = ZoomFileImageView2.class.getSimpleName();

	/**
	 * Pinch zoom stops at this scale; a double tap at or above it zooms back out to minScale
	 * instead of in.
	 */
	public static final float MAX_SCALE = 3.0F;

	private ImageClickListener clickListener;

	/**
	 * Milliseconds from ACTION_DOWN to ACTION_UP; a release within 500 ms can count as a tap.
	 */
	private long downTime, tapDuration;

	/**
	 * Becomes true once the pointer center has moved at least touchSlop from its anchor, and
	 * resets whenever the pointer count changes.
	 */
	private boolean slopReached;
	private boolean panned; // the gesture panned or pinched: lifting it is no tap
	/**
	 * Set by DoubleTapZoomHandler when it posts a ZoomAnimation and cleared by the animation's
	 * last step; while true, double taps are ignored.
	 */
	boolean isAnimating;
	/**
	 * The fit scale from fitImageToView; it is the lower limit for pinch zoom and the target of a
	 * double-tap zoom-out.
	 */
	float minScale;
	/**
	 * With waitForGlobalLayout true, the first global layout fits the image once through
	 * initialFitPending. After setGlobalLayout(false), the next global layout fits once more
	 * through secondFitPending.
	 */
	private boolean secondFitPending;
	private boolean initialFitPending;
	private boolean waitForGlobalLayout;
	private final Matrix imageMatrix;
	/**
	 * Scratch buffer reused by getScale to read the matrix entries without allocating.
	 */
	private final float[] matrixValues;
	private int touchSlop;
	private GestureDetector gestureDetector;
	private float lastX;
	private float lastY;
	private ScaleGestureDetector scaleDetector;
	/**
	 * A change in finger count re-anchors lastX and lastY, so adding or lifting a finger does not
	 * make the image jump.
	 */
	private int lastPointerCount;
	/**
	 * These tell clampTranslation which axes to pull back to the edges. An axis where the image is
	 * smaller than the view is left alone, keeping its centered offset.
	 */
	private boolean allowVertical;
	private boolean allowHorizontal;

	public ZoomFileImageView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		minScale = 1F;
		secondFitPending = true;
		initialFitPending = true;
		waitForGlobalLayout = true;
		matrixValues = new float[9];
		scaleDetector = null;
		imageMatrix = new Matrix();
		allowVertical = true;
		allowHorizontal = true;

		// MATRIX scale type is needed for setImageMatrix to control how the drawable is drawn.
		super.setScaleType(ImageView.ScaleType.MATRIX);
		// The gesture detector sees each event first; only events it does not consume reach the
		// scale detector and the pan logic.
		gestureDetector = new GestureDetector(context,
				new DoubleTapZoomHandler(this));
		scaleDetector = new ScaleGestureDetector(context, this);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setOnTouchListener(this);
	}

	public ZoomFileImageView2(Context context) {
		this(context, null);
	}

	/**
	 * Lets callers stop the fit-on-layout callbacks before the view is detached;
	 * onDetachedFromWindow removes the listener anyway.
	 */
	public void detachLayoutListener() {
		getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

	public void setOnImgClick(ImageClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * onScale applies the pinch factor around the gesture focus, clamped so the result stays
	 * within minScale and MAX_SCALE, then recenters and applies the matrix.
	 */
	@SuppressLint("NewApi")
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float scale = getScale();
		float scaleFactor = detector.getScaleFactor();
		// Returns early with no drawable, or when the pinch pushes toward a limit already reached,
		// e.g. spreading fingers at MAX_SCALE or pinching in at minScale.
		if (getDrawable() == null
				|| (scale >= MAX_SCALE || scaleFactor <= 1.0F)
				&& (scale <= minScale || scaleFactor >= 1.0F))
			return true;
		// Clamps the step so the scale lands exactly on a limit, e.g. scale 2.5 with factor 1.5
		// would give 3.75, so the factor becomes 1.2 and the scale ends at 3.0.
		if (scaleFactor * scale < minScale)
			scaleFactor = minScale / scale;
		if (scaleFactor * scale > MAX_SCALE)
			scaleFactor = MAX_SCALE / scale;
		imageMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(),
				detector.getFocusY());
		centerImage();
		setImageMatrix(imageMatrix);
		return true;
	}

	 /**
	  * Recenters the image after a scale step. On an axis where the image is at least as large as
	  * the view, it closes any gap at either edge. On an axis where it is smaller, it centers it:
	  * with a 1000 px view and the image spanning 100 to 700, deltaX is 500 - 700 + 300 = 100,
	  * moving it to 200 to 800.
	  */
	 private void centerImage() {
		 float deltaX = 0.0F;
		 float deltaY = 0.0F;
		 RectF rect = getMatrixRectF();
		 int viewWidth = getWidth();
		 int viewHeight = getHeight();
		 if (rect.width() >= viewWidth) {
		 if (rect.left > 0.0F)
		 deltaX = -rect.left;
		 if (rect.right < viewWidth)
		 deltaX = viewWidth - rect.right;
		 }
		 if (rect.height() >= viewHeight) {
		 if (rect.top > 0.0F)
		 deltaY = -rect.top;
		 if (rect.bottom < viewHeight)
		 deltaY = viewHeight - rect.bottom;
		 }
		 if (rect.width() < viewWidth)
		 deltaX = (viewWidth * 0.5F - rect.right) + rect.width() * 0.5F;
		 if (rect.height() < viewHeight)
		 deltaY = (viewHeight * 0.5F - rect.bottom) + rect.height() * 0.5F;
		 imageMatrix.postTranslate(deltaX, deltaY);
	 }

	/**
	 * Maps the drawable's intrinsic bounds through the current matrix to give its on-screen
	 * rectangle; with no drawable it returns an empty rectangle at the origin.
	 */
	private RectF getMatrixRectF() {
		RectF rect = new RectF();
		Drawable drawable = getDrawable();
		if (drawable != null) {
			rect.set(0.0F, 0.0F, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			imageMatrix.mapRect(rect);
		}
		return rect;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector scalegesturedetector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector scalegesturedetector) {
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		float totalX = 0.0F;
		float totalY = 0.0F;
		float translateY = 0.0F;
		float newX, newY;
		// A double tap is consumed here, so its final event neither pans nor counts as a single
		// tap.
		if (!gestureDetector.onTouchEvent(event)) {
			scaleDetector.onTouchEvent(event);
			int pointerCount = event.getPointerCount();
			for (int i = 0; i < pointerCount; i++) {
				totalX += event.getX(i);
				totalY += event.getY(i);
			}
			// Panning follows the average position of all pointers, so a two-finger drag moves the
			// image by the midpoint's motion.
			float centerX = totalX / pointerCount;
			float centerY = totalY / pointerCount;
			if (pointerCount != lastPointerCount) {
				slopReached = false;
				lastX = centerX;
				lastY = centerY;
			}
			lastPointerCount = pointerCount;
			RectF matrixRectF = getMatrixRectF();
			// getAction keeps the pointer-index bits, so secondary-pointer down and up actions
			// fall into the default branch.
			switch (event.getAction()) {
			default:
				break;

			// 手指压下屏幕
			case MotionEvent.ACTION_DOWN:
				downTime = System.currentTimeMillis();
				panned = false;
				// An image larger than the view on either axis claims the gesture from the start,
				// so a scrolling parent does not take it over.
				if (matrixRectF.width() > getWidth()
						|| matrixRectF.height() > getHeight()) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;

			// 手指在屏幕上移动
			case MotionEvent.ACTION_MOVE:
				// 如果图片放大了或者图片的宽/高大于屏幕，让图片可以移动
				if (matrixRectF.width() > getWidth()
						|| matrixRectF.height() > getHeight() && getWidth() < getHeight()) {
					// 通知父类不拦截onTouch事件
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				// Deltas are measured from the anchor, which is updated at the end of every move,
				// so each move pans only by the distance since the previous one.
				newX = centerX - lastX;
				newY = centerY - lastY;
				if (!slopReached)
					slopReached = isDragBeyondSlop(newX, newY);
				// Any slop-sized drag or any move with two or more fingers marks the gesture as
				// panned, so releasing it will not report a click.
				if (slopReached || pointerCount > 1)
					panned = true;
				// While dragging, if an image edge already sits flush with the view edge and the
				// drag goes further that way, the parent is allowed to intercept again, e.g. to
				// turn a page. These exact comparisons match the flush positions that
				// clampTranslation sets.
				if (slopReached && getDrawable() != null) {
					// 检查边界
					if (getMatrixRectF().left == 0 && newX > 0)
						getParent().requestDisallowInterceptTouchEvent(false);
					if (getMatrixRectF().right == getWidth() && newX < 0)
						getParent().requestDisallowInterceptTouchEvent(false);
					if (getMatrixRectF().top == 0 && newY > 0)
						getParent().requestDisallowInterceptTouchEvent(false);
					if (getMatrixRectF().bottom == getHeight() && newY < 0)
						getParent().requestDisallowInterceptTouchEvent(false);
					allowVertical = true;
					allowHorizontal = true;
					// An image narrower than the view does not move sideways and is not clamped
					// sideways.
					if (matrixRectF.width() < getWidth()) {
						allowHorizontal = false;
						newX = 0;
					}
					// translateY stays 0 for an image shorter than the view, so only taller images
					// move vertically.
					if (matrixRectF.height() < getHeight())
						allowVertical = false;
					else
						translateY = newY;
					imageMatrix.postTranslate(newX, translateY);
					// Clamping after the move pulls back any edge that was dragged inside the view
					// on the allowed axes.
					clampTranslation();
					setImageMatrix(imageMatrix);
				}
				lastX = centerX;
				lastY = centerY;
				break;

			// 手指在屏幕上抬起
			case MotionEvent.ACTION_UP:
				// A release within 500 ms that never panned, with a listener set, is reported as
				// onClick(-1).
				tapDuration = System.currentTimeMillis() - downTime;
				if (tapDuration <= 500 && !panned && clickListener != null)
					clickListener.onClick(-1);
				// Resetting the count makes the next gesture's first event re-anchor the pan
				// position.
				lastPointerCount = 0;
				break;

			case MotionEvent.ACTION_CANCEL:
				lastPointerCount = 0;
				break;
			}
		}
		return true;
	}

	/**
	 * Scaling in the shown code always uses equal X and Y factors, so the X scale entry stands for
	 * the zoom level.
	 */
	public final float getScale() {
		imageMatrix.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X];
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The global-layout listener is added on attach and removed on detach, so onGlobalLayout
		// fits the image only while the view is attached.
		getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	public void setGlobalLayout(boolean flag) {
		waitForGlobalLayout = flag;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

	/**
	 * Fits the drawable to the view and makes that fit the new minScale. An image wider than the
	 * view but not taller scales by width, one taller but not wider scales by height, and one
	 * larger or smaller on both axes takes the smaller ratio. For example, 2000x1000 in a
	 * 1080x1920 view scales by 1080 / 2000 = 0.54. In other cases, such as one side equal and the
	 * other smaller, the scale stays 1.
	 */
	private void fitImageToView() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		int width = getWidth();
		int height = getHeight();
		int intrinsicWidth = drawable.getIntrinsicWidth();
		int intrinsicHeight = drawable.getIntrinsicHeight();
		float scale = 1.0F;
		if (intrinsicWidth > width && intrinsicHeight <= height)
			scale = (width * 1.0F) / intrinsicWidth;
		if (intrinsicHeight > height && intrinsicWidth <= width)
			scale = (height * 1.0F) / intrinsicHeight;
		if ((intrinsicWidth > width && intrinsicHeight > height)
				|| (intrinsicWidth < width && intrinsicHeight < height))
			scale = Math.min((width * 1.0F) / intrinsicWidth, (height * 1.0F)
					/ intrinsicHeight);
		minScale = scale;
		// The matrix is reset first, so any earlier zoom or pan is discarded. The image is
		// centered with integer halves and then scaled about the view center, which keeps it
		// centered.
		imageMatrix.reset();
		imageMatrix.postTranslate((width - intrinsicWidth) / 2,
				(height - intrinsicHeight) / 2);
		imageMatrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
		setImageMatrix(imageMatrix);
	}

	@Override
	public void onGlobalLayout() {
		// Each pending flag is cleared after its fit, so later layout passes do not undo the
		// user's zoom.
		if (waitForGlobalLayout)
			if (initialFitPending) {
				fitImageToView();
				initialFitPending = false;
			}
		if (!waitForGlobalLayout && secondFitPending) {
			fitImageToView();
			secondFitPending = false;
		}
	}

	/**
	 * Shifts the image on allowed axes so no gap shows between an image edge and the view edge.
	 * When both sides of an axis show a gap, the right or bottom correction is the one applied.
	 */
	private void clampTranslation() {
		RectF matrixRectF = getMatrixRectF();
		float wrapWidth = getWidth();
		float wrapHeight = getHeight();
		float clampX = 0.F, clampY = 0.F;
		if (matrixRectF.top > 0 && allowVertical)
			clampY = -matrixRectF.top;
		if (matrixRectF.bottom < wrapHeight && allowVertical)
			clampY = wrapHeight - matrixRectF.bottom;
		if (matrixRectF.left > 0 && allowHorizontal)
			clampX = -matrixRectF.left;
		if (matrixRectF.right < wrapWidth && allowHorizontal)
			clampX = wrapWidth - matrixRectF.right;
		imageMatrix.postTranslate(clampX, clampY);
	}

	/**
	 * Euclidean distance against touchSlop, e.g. a move of 6 by 8 px is 10 px.
	 */
	private boolean isDragBeyondSlop(float x, float y) {
		return Math.sqrt(x * x + y * y) >= touchSlop;
	}

	/**
	 * Zooms toward targetScale by a fixed factor per frame, about every 16 ms, recentering each
	 * time. When the scale reaches or passes the target, a last corrective scale lands it exactly.
	 * For example, from 1.0 to 4.0 at 1.07 per step, the 21st step reaches about 4.14, and a
	 * factor of about 0.966 then brings it to 4.0.
	 */
	class ZoomAnimation implements Runnable {

		private float stepFactor;
		private float targetScale;
		private float focusX;
		private float focusY;
		static final float ZOOM_IN_FACTOR = 1.07F;
		static final float ZOOM_OUT_FACTOR = 0.93F;

		public ZoomAnimation(float scale, float x, float y) {
			targetScale = scale;
			focusX = x;
			focusY = y;
			// The direction is fixed from the scale at construction: zoom in by 7% per step when
			// below the target, otherwise out by 7%.
			if (getScale() < targetScale)
				stepFactor = ZOOM_IN_FACTOR;
			else
				stepFactor = ZOOM_OUT_FACTOR;
		}

		@Override
		public void run() {
			imageMatrix.postScale(stepFactor, stepFactor, focusX, focusY);
			centerImage();
			setImageMatrix(imageMatrix);
			float scale = getScale();
			// Runs again while the scale has not yet reached the target in the chosen direction.
			if (stepFactor > 1.0F && scale < targetScale
					|| stepFactor < 1.0F && targetScale < scale)
				postDelayed(this, 16L);
			else {
				float deltaScale = targetScale / scale;
				imageMatrix.postScale(deltaScale, deltaScale, focusX, focusY);
				centerImage();
				setImageMatrix(imageMatrix);
				// Clearing the flag in this last step lets the next double tap start a new
				// animation.
				isAnimating = false;
			}
		}
	}

}
