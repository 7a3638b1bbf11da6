package com.caldatra.kirakira.view;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import android.view.View;

class HideTargetListener extends AnimatorListenerAdapter {
    final View target;
    final KiraSearchGroupView group;

    HideTargetListener(KiraSearchGroupView g, View target) {
        this.group = g;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        target.setVisibility(4);
    }
}
