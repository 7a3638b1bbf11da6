/*
 * Animator listener that makes the target view invisible once the animation ends; INVISIBLE hides
 * the view but keeps its space in the layout.
 */
package com.caldatra.kirakira.view;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import android.view.View;

class HideTargetListener extends AnimatorListenerAdapter {
    final View target;
    final KiraSearchGroupView group;

    HideTargetListener(KiraSearchGroupView group, View target) {
        this.group = group;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        target.setVisibility(View.INVISIBLE);
    }
}
