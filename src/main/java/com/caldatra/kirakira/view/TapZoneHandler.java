/*
 * Runs the tap-zone action of a ZoomFileImageView from a message whose obj must be the tap's
 * MotionEvent. It splits the view into thirds along one axis and calls onPrevious, onNext or
 * onClick(-1) on the view's click listener. Nothing happens when the view's tapCancelled flag is
 * set.
 */
package com.caldatra.kirakira.view;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

class TapZoneHandler extends Handler {

	final ZoomFileImageView imageView;

	TapZoneHandler(ZoomFileImageView imageView) {
		super();
		this.imageView = imageView;
	}

        @Override
	public void handleMessage(Message msg) {
		if (!imageView.tapCancelled) {
			MotionEvent mEvent = (MotionEvent) msg.obj;
			// Orientation 1 splits by X across the width; any other value splits by Y down the
			// height.
			if (imageView.orientation == 1) {
				// Integer thirds: with a 1000 px width, x below 333 goes back, x above 666 goes
				// forward and the middle band is a plain click.
				if (mEvent.getX() < imageView.getWidth() / 3) {
					imageView.clickListener.onPrevious();
				} else if (mEvent.getX() > (imageView.getWidth() / 3) * 2) {
					imageView.clickListener.onNext();
				} else {
					imageView.clickListener.onClick(-1);
				}
			} else {
				if (mEvent.getY() < imageView.getHeight() / 3) {
					imageView.clickListener.onPrevious();
				} else if (mEvent.getY() > (imageView.getHeight() / 3) * 2) {
					imageView.clickListener.onNext();
				} else {
					imageView.clickListener.onClick(-1);
				}
			}
		}
	}
}
