/*
 * Forwards a click on a category row to the owning CategoryDetailAdapter's onRecyclerItemClick
 * callback with the captured position. Nothing happens while no callback is set, and the view
 * argument is always null.
 */
package com.caldatra.kirakira.adapter;

import android.view.View;

class CategoryItemClickListener implements View.OnClickListener {
    final CategoryDetailAdapter adapter;
    final int position;

    CategoryItemClickListener(CategoryDetailAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.onRecyclerItemClick != null){
            adapter.onRecyclerItemClick.onItemClick(null,position);
        }
    }
}
