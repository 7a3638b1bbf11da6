/*
 * Forwards a click on a search-book row to the adapter's onRecyclerItemClick, with a null view and
 * the row position captured when the listener was made. It does nothing while no callback is set.
 */
package com.caldatra.kirakira.adapter;

import android.view.View;

class SearchBookClickListener implements View.OnClickListener {
    final SearchBookAdapter adapter;
    final int position;

    SearchBookClickListener(SearchBookAdapter searchBookAdapter, int position) {
        this.adapter = searchBookAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.onRecyclerItemClick != null) {
            adapter.onRecyclerItemClick.onItemClick(null,position);
        }

    }
}
