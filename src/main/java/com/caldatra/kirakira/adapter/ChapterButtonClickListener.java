/*
 * Toggles a download chapter button between selected and unselected, reading its current state
 * from the Boolean tag that DownloadChapterAdapter sets, then reports the click to the adapter's
 * ItemClickListener. Clicks on downloaded positions do neither.
 */
package com.caldatra.kirakira.adapter;

import android.view.View;
import android.widget.Button;

class ChapterButtonClickListener implements View.OnClickListener {
    final DownloadChapterAdapter adapter;
    final int position;

    ChapterButtonClickListener(DownloadChapterAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!adapter.downloadedPositions.contains(String.valueOf(position))) {
            // getView always sets this tag before attaching the listener, so the cast finds a
            // value.
            if ((Boolean) v.getTag()) {
                adapter.unmarkSelected((Button) v, position);
            } else {
                adapter.markSelected((Button) v, position);
            }
            if (adapter.listener != null) {
                adapter.listener.textViewClick(position, v);
            }
        }
    }
}
