package com.caldatra.kirakira.view;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import android.view.View;

class HideTargetListenerAlt extends AnimatorListenerAdapter {
    final KiraSearchGroupView group;
    final View target;
    HideTargetListenerAlt(KiraSearchGroupView g, View target) {
        this.group = g;
        this.target = target;
    }
    @Override
    public void onAnimationEnd(Animator animator) {
        target.setVisibility(4);
    }
}
