/*
 * Displays a drawable that the user can pinch-zoom and pan, with the whole transform kept in one
 * Matrix applied through ScaleType.MATRIX. onGlobalLayout fits and centers the image once and
 * records that fit as the minimum scale. onScale scales around the pinch focus within [minScale,
 * MAX_SCALE] and re-centers. onTouch pans along the axes where the image overflows the view and
 * controls when the parent may intercept. Short taps are posted to a handler with a delay, and
 * AnimateZoomRunnable steps the scale toward a target one frame at a time.
 */
package com.caldatra.kirakira.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public class ZoomFileImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener{
    boolean animating;
    private static final String TAG = ZoomFileImageView.class.getSimpleName();
    public static final float MAX_SCALE = 3.0f;
    private static final float DOUBLE_TAP_SCALE = 2.0f;
    /**
     * Pointer count of the previous event; when it changes, the drag focus is reset, so adding or
     * lifting a finger does not make the image jump.
     */
    private int lastPointerCount;

    private  boolean isDragging;
    private long downTime;
    private int touchSlop;
    private long pressDuration;
    /**
     * Lower scale bound, replaced by the fit scale computed in onGlobalLayout.
     */
    float minScale = 1.0f;
    /**
     * Stays true until the first global layout that finds a drawable, so the fitting runs only
     * once.
     */
    private boolean initialLayout = true;
    Handler clickHandler;
    private float lastFocusX;
    private float lastFocusY;
    private final float[] matrixValues = new float[9];
    private ScaleGestureDetector scaleDetector = null;
    /**
     * The only store of the image transform; every change is pushed to the view with
     * setImageMatrix.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Set on each panning move for clampTranslation: an axis is disabled when the image is smaller
     * than the view along it.
     */
    private boolean verticalEnabled = true;
    private boolean horizontalEnabled = true;
    private GestureDetector gestureDetector;
    ZoomFileImageView2.ImageClickListener clickListener;
    /**
     * Set false on each down and true once the gesture becomes a drag or a multi-finger touch.
     */
    boolean tapCancelled = true;
    int orientation = Configuration.ORIENTATION_PORTRAIT;

    public ZoomFileImageView(Context context) {
        this(context, null);
    }

    public ZoomFileImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        clickHandler = new TapZoneHandler(this);
        gestureDetector = new GestureDetector(context, new DoubleTapZoomListener(this));
        scaleDetector = new ScaleGestureDetector(context, this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnTouchListener(this);
    }

    public void setOnImgClick(ZoomFileImageView2.ImageClickListener clickListener) {
        this.clickListener = clickListener;
    }



    public void setOrientation(int orient){
        orientation = orient;
    }



    @Override
    @SuppressLint("NewApi")
    public boolean onScale(ScaleGestureDetector detector) {

        float scale = getScale();
        float scaleFactor = detector.getScaleFactor();

        // Scales only when a drawable exists and the pinch moves toward remaining room: growing
        // while below MAX_SCALE, or shrinking while above minScale.
        if (getDrawable() != null && (scale < MAX_SCALE && scaleFactor > 1.0f || scale > minScale && scaleFactor < 1.0f)) {

            // Clamps the factor so the result lands exactly on a bound, e.g. scale 2.5 with factor
            // 1.4 would give 3.5, so the factor becomes 3.0 / 2.5 = 1.2.
            if (scaleFactor * scale < minScale) {
                scaleFactor = minScale / scale;
            }
            if (scaleFactor * scale > MAX_SCALE) {
                scaleFactor = MAX_SCALE / scale;
            }

            matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(),
                    detector.getFocusY());
            // Scaling about the focus can open gaps at the edges, so the image is moved back
            // before the matrix is shown.
            adjustCentering();
            setImageMatrix(matrix);
        }

        return true;


    }

    private void adjustCentering() {
        // keep the image against the view edges, or centered if it is smaller than the view
        final RectF rect = getMatrixRectF();
        final float height = getHeight();
        final float width = getWidth();

        float deltaX = 0, deltaY = 0;

        // if rectangle is wider than screen, get horizontal diff so it fills
        // width of screen, otherwise keep as is to center
        if (rect.width() >= width) {
            // gap on the left side
            if (rect.left > 0) {
                deltaX = -rect.left;
            }
            // gap on the right side
            if (rect.right < width) {
                deltaX = width - rect.right;
            }
        }
        if (rect.height() >= height) {
            if (rect.top > 0) {
                deltaY = -rect.top;
            }
            if (rect.bottom < height) {
                deltaY = height - rect.bottom;
            }
        }

        // center horizontal if width is less than view
        if (rect.width() < width) {
            // Centers a narrower image, e.g. with a view 500 px wide and an image spanning 50 to
            // 350: 250 - 350 + 150 = 50, which moves it to 100..400.
            deltaX = width *0.5f- rect.right + 0.5f*rect.width();

        }
        // center vertical if height is less than view
        if (rect.height() < height) {
            deltaY = height*0.5f  - rect.bottom + 0.5f*rect.height();
        }
        matrix.postTranslate(deltaX, deltaY);
    }

    private RectF getMatrixRectF() {
        // Returns the drawable's bounds mapped through the current matrix, in view coordinates, or
        // an empty rectangle at the origin when there is no drawable.
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (null != d) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        return rect;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {

        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    @Override
    public boolean  onTouch(View v, MotionEvent event) {
        // The gesture detector sees each event first; when it consumes the event, scaling and the
        // panning below are skipped for it.
        if (!gestureDetector.onTouchEvent(event)) {
            scaleDetector.onTouchEvent(event);
        }
        else{
            return true;
        }
        // average position of all pointers
        int pointerCount = event.getPointerCount();

        float x = 0;
        float y = 0;
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x = x / pointerCount;
        y = y / pointerCount;

        if (pointerCount != lastPointerCount) {
            isDragging = false;
            lastFocusX = x;
            lastFocusY = y;
        }
        lastPointerCount = pointerCount;


       final RectF rect = getMatrixRectF();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                tapCancelled = false;
                // Press time, used on up to tell a short tap from a long press.
                downTime = System.currentTimeMillis();
                // Keeps the parent from intercepting when the image is larger than the view in
                // either direction, so the drag can pan it.
                if(rect.width()> this.getWidth() || rect.height()>this.getHeight())
                    getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_UP:
                pressDuration = System.currentTimeMillis()-downTime ;

                // A press of at most 300 ms counts as a tap; a copy of the event is posted 300 ms
                // later, because the framework recycles the original event after dispatch.
                if(pressDuration <= 300L ){
                    if(clickListener != null ) {
                        Message message = new Message();
                        message.obj = MotionEvent.obtain(event);
                        clickHandler.sendMessageDelayed(message, 300L);
                    }
                }
                // fall through

            case MotionEvent.ACTION_CANCEL:
                // Zeroing the count makes the next event's pointer count differ, so the drag focus
                // is taken afresh.
                lastPointerCount = 0;
                break;
            case  MotionEvent.ACTION_MOVE:

                // only request disallow intercept if we can pan image.
                if(rect.width() > this.getWidth() ||rect.height() > this.getHeight() && getWidth()<getHeight())

                        {
                            // Reached when the image is wider than the view, or taller than it
                            // while the view is taller than wide, since && binds before ||.
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }


                float deltaX = x - lastFocusX;
                float deltaY = y - lastFocusY;

                if (!isDragging) {
                    // Once past the touch slop, the gesture stays a drag until the pointer count
                    // changes.
                    isDragging = isBeyondTouchSlop(deltaX, deltaY);
                }
                if (isDragging || pointerCount > 1) {
                    tapCancelled = true; // a pan or a pinch is no tap: the pending tap is dropped
                }

                if (isDragging) {

                    // clampTranslation pins edges at exactly 0 or the view size, so the equality
                    // tests below catch an image resting on an edge while the finger pulls away
                    // from that edge.
                    if (getDrawable() != null) {

                        // let the parent take over when the image is already at an edge
                        if (getMatrixRectF().left == 0 && deltaX > 0) {
                            getParent().requestDisallowInterceptTouchEvent(false);

                        }
                        if (getMatrixRectF().right == this.getWidth() && deltaX < 0) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        if (getMatrixRectF().top == 0 && deltaY > 0) {
                            getParent().requestDisallowInterceptTouchEvent(false);

                        }
                        if (getMatrixRectF().bottom == getHeight() && deltaY < 0) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }

                        verticalEnabled = true;
                        horizontalEnabled = true;

                        // pan only along axes where the image is larger than the view
                        if ( rect.width() < this.getWidth()  ) {
                            deltaX = 0;
                            horizontalEnabled = false;

                        }

                        if (rect.height() < this.getHeight() ) {
                            deltaY = 0;
                            verticalEnabled = false;
                        }
                        // Applies the move, then pushes back any edge pulled inside the view on an
                        // enabled axis.
                        matrix.postTranslate(deltaX, deltaY);
                        clampTranslation();
                        setImageMatrix(matrix);

                    }

                }



                lastFocusX = x;
                lastFocusY = y;
                break;

        }
        return true;
    }

    public final float getScale() {
        matrix.getValues(matrixValues);
        // Only uniform postScale and postTranslate change the matrix, so the X scale equals the Y
        // scale.
        return matrixValues[Matrix.MSCALE_X];
    }



    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, so the first layout that has a drawable can set the
        // initial fit.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
    @Override
    public void onGlobalLayout() {
        // If the drawable is still missing, the flag stays set and the next layout pass tries
        // again.
        if (initialLayout) {
            Drawable d = getDrawable();
            if (d != null) {
                int viewWidth = getWidth();
                int viewHeight = getHeight();

                int drawableWidth = d.getIntrinsicWidth();
                int drawableHeight = d.getIntrinsicHeight();

                float scale = 1;


                // Fit scale: shrink to the width when only the width overflows, to the height when
                // only the height does, and to the tighter side when both overflow or both are
                // smaller, which enlarges small images; otherwise, as when a side equals the view,
                // the scale stays 1.
                if(drawableWidth > viewWidth && drawableHeight <= viewHeight)
                    scale=  ((float)viewWidth*1.0f / (float)drawableWidth *1.0f) ;
                if(drawableHeight > viewHeight && drawableWidth <= viewWidth)
                    scale = ((float)viewHeight*1.0f / (float)drawableHeight*1.0f) ;
                if( (drawableWidth > viewWidth && drawableHeight  > viewHeight) || (drawableWidth<viewWidth && drawableHeight < viewHeight)) {

                    float scaleX = (float) viewWidth *1.0f/ (float) drawableWidth *1.0f;

                    float scaleY = (float) viewHeight *1.0f/ (float) drawableHeight *1.0f;
                    scale = Math.min(scaleX, scaleY);
                }

                minScale = scale;  //don't zoom out from this point

                // center in view
                matrix.postTranslate((viewWidth - drawableWidth) / 2, (viewHeight - drawableHeight) / 2);
                // E.g. a 1000x500 drawable in a 500x800 view gets scale 0.5: the translation
                // (-250, 150) centers it on (250, 400), and scaling about that point gives bounds
                // 0..500 by 275..525.
                matrix.postScale(scale, scale, getWidth()/2, getHeight()/2);
                setImageMatrix(matrix);

                initialLayout = false;
            }
        }
    }

    private void clampTranslation() {
        // keep the image edges against the view edges on the enabled axes
        final RectF rect = getMatrixRectF();
        final float height = getHeight();
        final float width = getWidth();

        float deltaX = 0, deltaY = 0;


            // Corrections apply only on the axes enabled by the last move; a later test on the
            // same axis overrides an earlier one.
            if (rect.top > 0 && verticalEnabled) {
                deltaY = -rect.top;
            }

            if (rect.bottom < height && verticalEnabled ) {
                deltaY = height - rect.bottom;
            }

            if (rect.left > 0 && horizontalEnabled) {
                deltaX = -rect.left;
            }

        if (rect.right < width && horizontalEnabled) {
            deltaX = width - rect.right;
        }

        matrix.postTranslate(deltaX, deltaY);
    }


    private boolean isBeyondTouchSlop(float deltaX, float deltaY) {
        // Straight-line distance, e.g. deltas of 6 and 8 give 10 px, which counts as a drag with
        // an 8 px slop.
        return Math.sqrt((deltaX * deltaX) + (deltaY * deltaY)) >= touchSlop;

    }





    /**
     * Animates a zoom toward targetScale about a fixed focus, multiplying the scale by a constant
     * step each frame.
     */
    class AnimateZoomRunnable implements Runnable {
        private float targetScale;
        private float focusX;
        private float focusY;
        private float scaleStep;

        static final float ZOOM_IN_STEP = 1.07f;
        static final float ZOOM_OUT_STEP = 0.93f;
        public AnimateZoomRunnable(float targetScale, float focusX, float focusY) {
            this.targetScale = targetScale;
            this.focusX = focusX;
            this.focusY = focusY;
            // A target equal to the current scale takes the zoom-out step, and run then snaps back
            // to it.
            if (getScale() < targetScale) {
                scaleStep = ZOOM_IN_STEP;

            } else {
                scaleStep = ZOOM_OUT_STEP;

            }
        }

        @Override
        public void run() {
            // Steps of 7% per frame: going from 1.0 to 2.0 takes eleven steps, since 1.07^10 ≈
            // 1.97 and 1.07^11 ≈ 2.10.
            matrix.postScale(scaleStep, scaleStep, focusX, focusY);
            adjustCentering();
            setImageMatrix(matrix);

            final float currentScale = getScale();

            // The test comes after the step, so the last step overshoots the target and the snap
            // below corrects it.
            if ((scaleStep > 1f && currentScale < targetScale) || (scaleStep < 1f && targetScale < currentScale)) {
                // not done yet, post another animation step
                postDelayed(this, 16);

            } else {

                // finished, snap to the target scale
                final float deltaScale = targetScale / currentScale;

                // deltaScale = target / current, e.g. 2.0 / 2.10 ≈ 0.95, which lands exactly on
                // targetScale.
                matrix.postScale(deltaScale, deltaScale, focusX, focusY);
                adjustCentering();
                setImageMatrix(matrix);


                animating = false;
            }
        }
    }



}
