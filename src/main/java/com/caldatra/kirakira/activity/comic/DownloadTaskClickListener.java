/*
 * Keeps the MaterialDialog task given at construction and dismisses it on every click, whichever view
 * was clicked.
 */
package com.caldatra.kirakira.activity.comic;

import me.drakeet.materialdialog.MaterialDialog;
import android.view.View;

class DownloadTaskClickListener implements View.OnClickListener {

    final ComicDownActivity activity;

    final MaterialDialog task;

    DownloadTaskClickListener(ComicDownActivity activity, MaterialDialog task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.dismiss();
    }
}
