/*
 * Sets ComicActivity's linBottom to INVISIBLE when its animation ends, so it still keeps its layout
 * space.
 */
package com.caldatra.kirakira.activity.comic;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import android.view.View;

class BottomCloseListener extends AnimatorListenerAdapter {

    final ComicActivity activity;

    BottomCloseListener(ComicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.linBottom.setVisibility(View.INVISIBLE);
    }

}
