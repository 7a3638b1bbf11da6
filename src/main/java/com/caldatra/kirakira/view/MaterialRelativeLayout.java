/*
 * A RelativeLayout that routes size, touch, draw and click handling through a
 * MaterialBackgroundDetector. The detector is built from the materialBackground color, defaulting
 * to black, with this layout as its callback. The base click and long click run from the callback
 * methods. Unlike the button and the LinearLayout variant, it leaves parent interception
 * unchanged.
 */
package com.caldatra.kirakira.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.kifile.materialwidget.MaterialBackgroundDetector;

public class MaterialRelativeLayout extends RelativeLayout implements MaterialBackgroundDetector.Callback {

    private MaterialBackgroundDetector backgroundDetector;

    public MaterialRelativeLayout(Context context) {
    	super(context);
        initBackground(null, 0);
    }

    public MaterialRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
        initBackground(attrs, defStyle);
    }

    public MaterialRelativeLayout(Context context, AttributeSet attrs) {
    	super(context, attrs);
        initBackground(attrs, 0);
    }

    private void initBackground(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, com.kifile.materialwidget.R.styleable.MaterialTextView, defStyle, 0);
        // Black is used when no materialBackground attribute is given, as with the one-argument
        // constructor.
        int backgroundColor = a.getColor(com.kifile.materialwidget.R.styleable.MaterialTextView_materialBackground, Color.BLACK);
        a.recycle();

        backgroundDetector = new MaterialBackgroundDetector(getContext(), this, this, backgroundColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	super.onSizeChanged(w, h, oldw, oldh);
        backgroundDetector.onSizeChanged(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean superResult = super.onTouchEvent(event);
        // The RelativeLayout's handling runs first, and the detector turns its result into the
        // returned value.
        return backgroundDetector.onTouchEvent(event, superResult);
    }

    @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);

        if (!isInEditMode()) {
            // The effect is drawn above the layout's own content, except in the editor preview.
            backgroundDetector.draw(canvas);
        }
    }

    @Override
    public boolean performClick() {
        // Long clicks follow the same path: the detector receives them first, then calls
        // performLongClickAfterAnimation.
        return backgroundDetector.performClick();
    }

    @Override
    public boolean performLongClick() {
        return backgroundDetector.performLongClick();
    }

    @Override
    public void performClickAfterAnimation() {
    	// Calling super here runs the real click once the detector calls back.
    	super.performClick();
    }

    @Override
    public void performLongClickAfterAnimation() {
    	super.performLongClick();
    }
}
