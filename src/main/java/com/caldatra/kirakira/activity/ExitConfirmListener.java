/*
 * Confirms exit by finishing the main activity it was built with; the clicked view is not used.
 */
package com.caldatra.kirakira.activity;

import android.view.View;

/**
 * 退出确定按钮监听
 *
 */
class ExitConfirmListener implements View.OnClickListener {
    final MainActivity activity;

    ExitConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
