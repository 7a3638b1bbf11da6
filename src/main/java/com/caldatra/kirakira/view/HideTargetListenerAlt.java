package com.caldatra.kirakira.view;

import android.view.View;

class HideTargetListenerAlt extends com.a.a.c_2 {
    final KiraSearchGroupView group;
    final View target;
    HideTargetListenerAlt(KiraSearchGroupView g, View target) {
        this.group = g;
        this.target = target;
    }
    @Override
    public void a(com.a.a.a_2 animator) {
        target.setVisibility(4);
    }
}
