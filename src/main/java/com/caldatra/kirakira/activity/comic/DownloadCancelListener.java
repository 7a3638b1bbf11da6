/*
 * Keeps the MaterialDialog given at construction and dismisses it on every click, whichever view
 * was clicked.
 */
package com.caldatra.kirakira.activity.comic;

import me.drakeet.materialdialog.MaterialDialog;
import android.view.View;

class DownloadCancelListener implements View.OnClickListener {

    final ComicDownActivity activity;

    final MaterialDialog dialog;

    DownloadCancelListener(ComicDownActivity activity, MaterialDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
