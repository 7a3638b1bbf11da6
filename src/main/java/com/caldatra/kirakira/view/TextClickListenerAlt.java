package com.caldatra.kirakira.view;

import android.view.View;

class TextClickListenerAlt implements View.OnClickListener {
    final int position;
    final View view;
    final ItemClickListener gridListeners;

    TextClickListenerAlt(ItemClickListener gridlisteners, int i, View view1) {
        this.gridListeners = gridlisteners;
        this.position = i;
        this.view = view1;
    }

    @Override
    public void onClick(View view1) {
        if (this.gridListeners != null) {
            this.gridListeners.textViewClick(TextClickListenerAlt.this.position, TextClickListenerAlt.this.view);
        }
    }

}
