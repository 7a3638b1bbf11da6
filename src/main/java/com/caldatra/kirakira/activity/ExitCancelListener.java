/*
 * Closes the exit confirmation dialog held in the main activity's mMaterialDialog field, leaving
 * the activity open.
 */
package com.caldatra.kirakira.activity;

import android.view.View;

/**
 * 退出取消按钮监听
 *
 */
class ExitCancelListener implements View.OnClickListener {
    final MainActivity activity;

    ExitCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.mMaterialDialog.dismiss();
    }
}
