/*
 * Keeps the b.a.a.b_2 task given at construction and calls its b() on every click, whichever view
 * was clicked.
 */
package com.caldatra.kirakira.activity.comic;

import android.view.View;

class DownloadTaskClickListener implements View.OnClickListener {

    final ComicDownActivity activity;

    final b.a.a.b_2 task;

    DownloadTaskClickListener(ComicDownActivity activity, b.a.a.b_2 task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.b();
    }
}
