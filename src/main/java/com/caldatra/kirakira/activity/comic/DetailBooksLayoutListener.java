/*
 * Runs once after a layout pass of DetailBooksActivity's linBackground. It records the heights of
 * linBackground and viewPager and sets viewPager's height to their sum; for example, 300 and 800
 * give 1100.
 */
package com.caldatra.kirakira.activity.comic;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

class DetailBooksLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final DetailBooksActivity activity;

    DetailBooksLayoutListener(DetailBooksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removing the listener first means later layouts, including the one setLayoutParams
        // causes, do not add the height again.
        activity.linBackground.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.linHeight = activity.linBackground.getHeight();
        activity.viewHeight = activity.viewPager.getHeight();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.viewPager.getLayoutParams();
        params.height = activity.linHeight + activity.viewHeight;
        activity.viewPager.setLayoutParams(params);
    }

}
