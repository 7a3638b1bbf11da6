/*
 * Turns a double tap on a ZoomFileImageView2 into an animated zoom centered on the tap point. It
 * posts a ZoomAnimation on the view and sets the view's isAnimating flag, which the animation
 * clears once it reaches its target.
 */
package com.caldatra.kirakira.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class DoubleTapZoomHandler extends GestureDetector.SimpleOnGestureListener{
    final ZoomFileImageView2 view;

    DoubleTapZoomHandler(ZoomFileImageView2 view) {
        super();
        this.view = view;
    }

	@Override
	public boolean onDoubleTap(MotionEvent e) {
        // While a zoom animation is running, a double tap is swallowed without starting another.
        if (!view.isAnimating) {
            float focusX = e.getX();
            float focusY = e.getY();
            // Below MAX_SCALE the target is the current scale plus MAX_SCALE, e.g. 1.0 becomes
            // 4.0. At or above it, the image zooms back out to minScale.
            if (view.getScale() < ZoomFileImageView2.MAX_SCALE) {
            	view.postDelayed(view.new ZoomAnimation(view.getScale()
                        + ZoomFileImageView2.MAX_SCALE, focusX, focusY), 16);
            	view.isAnimating = true;
            } else {
            	view.postDelayed(view.new ZoomAnimation(view.minScale, focusX,
                        focusY),  16);
            	view.isAnimating = true;
            }
        }
        // Returning true marks the event consumed, so the view's onTouch skips its pan and tap
        // handling for that event.
        return true;
	}
}
