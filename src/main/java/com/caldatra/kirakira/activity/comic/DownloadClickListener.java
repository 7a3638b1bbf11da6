/*
 * On any click, calls ComicDownActivity.startDownLoadService with the view given at construction,
 * not the clicked view.
 */
package com.caldatra.kirakira.activity.comic;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {

    final ComicDownActivity activity;

    final View view;

    DownloadClickListener(ComicDownActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        activity.startDownLoadService(view);
    }
}
