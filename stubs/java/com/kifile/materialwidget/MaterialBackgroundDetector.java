/*
 * Stand-in for kifile's MaterialBackgroundDetector (material touch feedback), which is not served;
 * a small working replacement. On touch down a translucent circle grows from the touch point for
 * DURATION ms (drawn by draw(canvas)); the view's click (performClick) and long click
 * (performLongClick) are handed back to its Callback DURATION ms later, after the feedback.
 */
package com.kifile.materialwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public class MaterialBackgroundDetector {

    public static final int DURATION = 150;
    private final View view;
    private final Callback callback;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float x, y, maxRadius;
    private long startTime = -1;
    private boolean pressed;

    public interface Callback {
        void performClickAfterAnimation();

        void performLongClickAfterAnimation();
    }

    public MaterialBackgroundDetector(Context context, View view, Callback callback, int color) {
        this.view = view;
        this.callback = callback;
        paint.setColor(color);
        paint.setAlpha(0x40);
        view.setWillNotDraw(false);
    }

    public void onSizeChanged(int w, int h) {
        maxRadius = (float) Math.hypot(w, h);
    }

    public boolean onTouchEvent(MotionEvent event, boolean superResult) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                x = event.getX();
                y = event.getY();
                startTime = SystemClock.uptimeMillis();
                pressed = true;
                view.invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                view.invalidate();
                break;
        }
        return superResult;
    }

    public void draw(Canvas canvas) {
        if (startTime < 0) return;
        float progress = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) DURATION);
        canvas.drawCircle(x, y, maxRadius * progress, paint);
        if (progress >= 1f && !pressed) startTime = -1;
        if (progress < 1f || startTime < 0) view.postInvalidateOnAnimation();
    }

    public boolean performClick() {
        view.postDelayed(callback::performClickAfterAnimation, DURATION);
        return true;
    }

    public boolean performLongClick() {
        view.postDelayed(callback::performLongClickAfterAnimation, DURATION);
        return true;
    }
}
