/*
 * On the detail response, passes the JSON to DetailBooksActivity.getComicDetail and only then
 * queries the saved watch progress.
 */
package com.caldatra.kirakira.activity.comic;

import com.caldatra.kirakira.volley.RequestCallback;

import org.json.JSONObject;

class DetailBooksInitCallback extends RequestCallback {

    final DetailBooksActivity activity;

    DetailBooksInitCallback(DetailBooksActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void requestCallback(JSONObject response) {
        activity.getComicDetail(response);
        activity.queryWatchProgress();
    }
}
