/*
 * Handler for the splash activity: any message it gets, whatever its content, opens MainActivity
 * and finishes the splash screen.
 */
package com.caldatra.kirakira.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 启动Handler
 *
 */

class SplashHandler extends Handler {
    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.toSplash(activity, MainActivity.class);
        activity.finish();
    }
}
