/*
 * Relays a chapter button click to ChapterGridAdapter's ItemClickListener. It passes the captured
 * position and the holder's button instead of the clicked view, and ignores the click if no
 * listener is set.
 */
package com.caldatra.kirakira.adapter;

import android.view.View;

class ChapterClickListener implements View.OnClickListener {
    final ChapterGridAdapter adapter;
    final int position;
    final ChapterGridAdapter.ChapterDownloadViewHolder holder;

    ChapterClickListener(ChapterGridAdapter adapter, int position, ChapterGridAdapter.ChapterDownloadViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.textViewClick(position, holder.button);
        }
    }
}
