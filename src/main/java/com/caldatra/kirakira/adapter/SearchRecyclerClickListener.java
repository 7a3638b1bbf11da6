package com.caldatra.kirakira.adapter;

import android.view.View;

class SearchRecyclerClickListener implements View.OnClickListener {
    final SearchRecyclerAdapter adapter;
    final SearchRecyclerAdapter.ItemHolder holder;
    final int position;

    SearchRecyclerClickListener(SearchRecyclerAdapter searchRecyclerAdapter, SearchRecyclerAdapter.ItemHolder itemHolder, int i) {
        this.adapter = searchRecyclerAdapter;
        this.holder = itemHolder;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        if(adapter.itemClick != null){
            adapter.itemClick.onItemClick(holder.contentView,position);
        }
    }
}
