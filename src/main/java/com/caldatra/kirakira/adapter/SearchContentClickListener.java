/*
 * Relays a click to the SearchContentAdapter's onRecyclerItemClick, passing a null view and the
 * position fixed at construction. An unset callback makes the click a no-op.
 */
package com.caldatra.kirakira.adapter;

import android.view.View;

class SearchContentClickListener implements View.OnClickListener {
    final SearchContentAdapter adapter;
    final int position;

    SearchContentClickListener(SearchContentAdapter searchContentAdapter, int position) {
        this.adapter = searchContentAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if(adapter.onRecyclerItemClick !=null)
            adapter.onRecyclerItemClick.onItemClick(null,position);
    }
}
