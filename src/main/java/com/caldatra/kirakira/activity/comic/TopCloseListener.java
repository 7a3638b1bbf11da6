/*
 * Sets ComicActivity's linTop to INVISIBLE when its animation ends, so it still keeps its layout
 * space.
 */
package com.caldatra.kirakira.activity.comic;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import android.view.View;

class TopCloseListener extends AnimatorListenerAdapter {

    final ComicActivity activity;

    TopCloseListener(ComicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.linTop.setVisibility(View.INVISIBLE);
    }

}
