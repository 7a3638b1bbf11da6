/*
 * Turns a search response into the result grid of the search activity, storing the parsed content
 * and a new adapter in the activity's own fields.
 */
package com.caldatra.kirakira.activity;

import android.support.v7.widget.GridLayoutManager;

import com.caldatra.kirakira.adapter.SearchRecyclerAdapter;
import com.caldatra.kirakira.cache.JsonParser;
import com.caldatra.kirakira.model.comic.SearchContent;
import com.caldatra.kirakira.volley.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索回调函数
 *
 */

class SearchCallback extends RequestCallback {
    final  SearchActivity activity;

    SearchCallback(SearchActivity activity) {
        this.activity =  activity;
    }

    @Override
    protected void requestCallback(JSONObject jsonObject) {
        try {
            // The whole response text is parsed into SearchContent, and each response replaces the
            // earlier content and adapter.
            activity.searchContent = JsonParser.parse(jsonObject.toString(), SearchContent.class);
            activity.searchRecyclerAdapter = new SearchRecyclerAdapter(activity,activity.searchContent);
            // Results show three to a row, and the activity itself receives item clicks.
            activity.searchRecyView.setLayoutManager(new GridLayoutManager(activity,3));
            activity.searchRecyclerAdapter.setOnRecyclerItemClick(activity);
            activity.searchRecyView.setAdapter(activity.searchRecyclerAdapter);
        } catch (JSONException e) {
            // On a parse failure the error is printed and the grid keeps whatever adapter it had.
            e.printStackTrace();
        }
    }
}
