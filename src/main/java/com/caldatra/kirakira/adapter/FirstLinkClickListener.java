/*
 * Reports a click on the first ComicLinkView of a FindRecyclerAdapter row as position 0 to the
 * adapter's itemClick callback. It passes the link view instead of the clicked view, and does
 * nothing while itemClick is null.
 */
package com.caldatra.kirakira.adapter;

import android.view.View;

import com.caldatra.kirakira.view.ComicLinkView;

class FirstLinkClickListener implements View.OnClickListener {
    final FindRecyclerAdapter adapter;
    final ComicLinkView view;

    FirstLinkClickListener(FindRecyclerAdapter adapter, ComicLinkView view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClick != null){
            adapter.itemClick.onItemClick(view,0);
        }
    }
}
