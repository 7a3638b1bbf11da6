/*
 * Click listener that passes a fixed position, and the view given at construction rather than the
 * clicked view, to an ItemClickListener; a click does nothing when that listener is null.
 */
package com.caldatra.kirakira.view;

import android.view.View;

class TextClickListener implements View.OnClickListener {
    final int position;
    final View view;
    final ItemClickListener gridListeners;

    TextClickListener(ItemClickListener gridlisteners, int i, View view1) {
        this.gridListeners = gridlisteners;
        this.position = i;
        this.view = view1;
    }

    @Override
    public void onClick(View view1) {
        if (this.gridListeners != null)
        {
            this.gridListeners.textViewClick(this.position, view);
        }

    }

}
