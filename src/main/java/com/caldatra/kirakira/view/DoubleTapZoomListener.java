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
        	imageView.tapEnabled = true;
            float focusX = e.getX();
            float focusY = e.getY();
            if (imageView.getScale() < 3.0F) {
            	imageView.postDelayed(imageView.new AnimateZoomRunnable(imageView.getScale()
                        + 3.0F, focusX, focusY), 16);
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
