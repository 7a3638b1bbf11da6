/*
 * On any click, calls ComicDownActivity.startDownLoadService with the view given at construction,
 * not the clicked view, and dismisses the warning dialog.
 */
package com.caldatra.kirakira.activity.comic;

import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

class DownloadClickListener implements View.OnClickListener {

    final ComicDownActivity activity;

    final View view;

    final MaterialDialog dialog;

    DownloadClickListener(ComicDownActivity activity, View view, MaterialDialog dialog) {
        this.activity = activity;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.startDownLoadService(view);
        dialog.dismiss();
    }
}
