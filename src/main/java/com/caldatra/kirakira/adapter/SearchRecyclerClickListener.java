/*
 * Sends a click on a search result to the adapter's itemClick callback. It passes the holder's
 * containerView rather than the view actually clicked, together with the position captured when
 * the listener was built, and does nothing while no callback is set.
 */
package com.caldatra.kirakira.adapter;

import android.view.View;

class SearchRecyclerClickListener implements View.OnClickListener {
    final SearchRecyclerAdapter adapter;
    final SearchRecyclerAdapter.SearchViewHolder holder;
    final int position;

    SearchRecyclerClickListener(SearchRecyclerAdapter searchRecyclerAdapter, SearchRecyclerAdapter.SearchViewHolder itemHolder, int position) {
        this.adapter = searchRecyclerAdapter;
        this.holder = itemHolder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if(adapter.itemClick != null){
            adapter.itemClick.onItemClick(holder.containerView,position);
        }
    }
}
