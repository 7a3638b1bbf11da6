package com.caldatra.kirakira.view;

import android.view.View;

class GridItemClickListener implements View.OnClickListener {

    final GridLayoutView gridLayout;

    final GridLayoutView.OnItemClickListener listener;

    final int position;
    
    GridItemClickListener(GridLayoutView gridlayout, GridLayoutView.OnItemClickListener onitemclicklistener, int i) {
        gridLayout = gridlayout;
        listener = onitemclicklistener;
        position = i;
    }

    @Override
    public void onClick(View view) {
        listener.onItemClick(view, position);
    }
}
