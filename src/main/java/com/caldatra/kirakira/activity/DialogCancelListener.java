/*
 * Cancel-button listener for BaseActivity's dialogs that dismisses whatever dialog the activity
 * currently holds in mMaterialDialog.
 */
package com.caldatra.kirakira.activity;

import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    final BaseActivity activity;

    DialogCancelListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mMaterialDialog.dismiss();
    }
}
