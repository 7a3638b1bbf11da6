/*
 * Forwards a click on a FindRecyclerAdapter row to its itemClick callback with the holder's
 * itemLayout and the position captured when the listener was built, not the holder's current
 * position. With no callback set, the click is dropped.
 */
package com.caldatra.kirakira.adapter;

import android.view.View;

class FindItemClickListener implements View.OnClickListener {
    final FindRecyclerAdapter adapter;
    final FindRecyclerAdapter.FindViewHolder holder;
    final int position;

    FindItemClickListener(FindRecyclerAdapter adapter, FindRecyclerAdapter.FindViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClick != null){
            adapter.itemClick.onItemClick(holder.itemLayout,position);
        }
    }
}
