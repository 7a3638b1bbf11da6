/*
 * Passes the detail response to getComicDetail. It then calls updataWatchProgress with the chapter
 * count minus one and 0 before querying the progress, so 30 chapters store 29.
 */
package com.caldatra.kirakira.activity.comic;

import com.caldatra.kirakira.volley.RequestCallback;

import org.json.JSONObject;

class DetailBooksUpdateCallback extends RequestCallback {

    final DetailBooksActivity activity;

    DetailBooksUpdateCallback(DetailBooksActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void requestCallback(JSONObject response) {
        activity.getComicDetail(response);
        activity.updataWatchProgress(activity.comicDetail.getData().getChapter_count() - 1, 0);
        activity.queryWatchProgress();
    }
}
