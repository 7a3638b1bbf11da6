/*
 * Negative-button listener for the offline delete dialog. It only dismisses the dialog and leaves
 * the list, the database rows and the cached files as they were.
 */
package com.caldatra.kirakira.activity.personal;

import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

class CancelListener implements View.OnClickListener{
    final PersonalOffLineActivity activity;

    final MaterialDialog dialog;

    CancelListener(final PersonalOffLineActivity context, final MaterialDialog dlg){
        activity=context;
        dialog=dlg;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
