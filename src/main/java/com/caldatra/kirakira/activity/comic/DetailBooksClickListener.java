/*
 * On any click, calls openShare on DetailBooksActivity's static mController with this activity and
 * false.
 */
package com.caldatra.kirakira.activity.comic;

import android.view.View;

class DetailBooksClickListener implements View.OnClickListener {

    final DetailBooksActivity activity;

    DetailBooksClickListener(DetailBooksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DetailBooksActivity.mController.openShare(activity, false);
    }
}
