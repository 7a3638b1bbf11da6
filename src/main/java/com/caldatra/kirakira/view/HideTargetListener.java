package com.caldatra.kirakira.view;

import android.view.View;

class HideTargetListener extends com.a.a.c_2 {
    final View target;
    final KiraSearchGroupView group;

    HideTargetListener(KiraSearchGroupView g, View target) {
        this.group = g;
        this.target = target;
    }

    @Override
    public void a(com.a.a.a_2 animator) {
        target.setVisibility(4);
    }
}
