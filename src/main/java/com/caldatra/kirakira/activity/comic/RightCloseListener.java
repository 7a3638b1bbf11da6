/*
 * Sets ComicActivity's linRight to INVISIBLE when its animation ends, so it still keeps its layout
 * space.
 */
package com.caldatra.kirakira.activity.comic;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import android.view.View;

class RightCloseListener extends AnimatorListenerAdapter {

    final ComicActivity activity;

    RightCloseListener(ComicActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onAnimationEnd(Animator animation) {
        activity.linRight.setVisibility(View.INVISIBLE);
    }

}
