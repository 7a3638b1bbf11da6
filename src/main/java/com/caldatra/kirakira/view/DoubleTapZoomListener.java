/*
 * Turns a double tap on a ZoomFileImageView into an animated zoom at the tap point by posting an
 * AnimateZoomRunnable and raising the view's animating flag. It also sets tapCancelled, which
 * TapZoneHandler checks before running a tap-zone action.
 */
package com.caldatra.kirakira.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class DoubleTapZoomListener extends GestureDetector.SimpleOnGestureListener{
    final ZoomFileImageView imageView;

    DoubleTapZoomListener(ZoomFileImageView imageView) {
        super();
        this.imageView = imageView;
    }

	@Override
	public boolean onDoubleTap(MotionEvent e) {
        if (!imageView.animating) {
        	// This is set only when no animation is running, so a double tap during an animation
        	// neither zooms nor cancels a zone action.
        	imageView.tapCancelled = true;
            float focusX = e.getX();
            float focusY = e.getY();
            // The target is current scale plus MAX_SCALE when below the maximum, e.g. 1.0 goes to
            // 4.0; otherwise it is the view's minScale.
            if (imageView.getScale() < ZoomFileImageView.MAX_SCALE) {
            	imageView.postDelayed(imageView.new AnimateZoomRunnable(imageView.getScale()
                        + ZoomFileImageView.MAX_SCALE, focusX, focusY), 16);
            	imageView.animating = true;
            } else {
            	imageView.postDelayed(imageView.new AnimateZoomRunnable(imageView.minScale, focusX,
                        focusY),  16);
            	imageView.animating = true;
            }
        }
        return true;
	}
}
