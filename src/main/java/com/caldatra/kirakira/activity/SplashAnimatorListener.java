package com.caldatra.kirakira.activity;

import com.motion.anim.AnimationClip;
import com.motion.anim.AnimationEndListener;

/**
 * 启动动画监听函数
 *
 */

class SplashAnimatorListener extends AnimationEndListener {
    final SplashActivity activity;

    SplashAnimatorListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationFinished(AnimationClip clip) {
        activity.toSplash(activity, MainActivity.class);
        activity.finish();
    }
}
