/*
 * Leaves the splash screen once its animation ends, opening MainActivity through the activity's
 * toSplash and finishing the splash so Back does not return to it.
 */
package com.caldatra.kirakira.activity;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * 启动动画监听函数
 *
 */

class SplashAnimatorListener extends AnimatorListenerAdapter {
    final SplashActivity activity;

    SplashAnimatorListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.toSplash(activity, MainActivity.class);
        activity.finish();
    }
}
