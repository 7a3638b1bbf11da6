/*
 * Sets ComicActivity's linBottom to INVISIBLE when a() is invoked, so it still keeps its layout
 * space.
 */
package com.caldatra.kirakira.activity.comic;

import android.view.View;

class BottomCloseListener extends com.a.a.c_2 {

    final ComicActivity activity;

    BottomCloseListener(ComicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.a_2 animation) {
        activity.linBottom.setVisibility(View.INVISIBLE);
    }

}
