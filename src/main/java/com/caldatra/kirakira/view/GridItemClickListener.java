/*
 * Forwards a click on one grid child to an OnItemClickListener, together with the position fixed
 * when GridLayoutView.setOnItemClickListener created this object for that child.
 */
package com.caldatra.kirakira.view;

import android.view.View;

class GridItemClickListener implements View.OnClickListener {

    final GridLayoutView gridLayout;

    final GridLayoutView.OnItemClickListener listener;

    final int position;
    
    GridItemClickListener(GridLayoutView gridLayout, GridLayoutView.OnItemClickListener listener, int position) {
        this.gridLayout = gridLayout;
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        listener.onItemClick(view, position);
    }
}
