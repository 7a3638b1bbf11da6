package com.caldatra.kirakira.activity;

import android.view.View;

class DialogCancelViewListener implements View.OnClickListener {
    final BaseActivity activity;

    DialogCancelViewListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mMaterialDialog.dismiss();
    }
}
