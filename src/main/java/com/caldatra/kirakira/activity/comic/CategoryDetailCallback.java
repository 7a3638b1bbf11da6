/*
 * Merges each page response for CategoryDetailActivity into the activity's shared data holder.
 * During a pull-to-refresh the held data is dropped, so the response replaces it. Otherwise the
 * first page sets the data and the header title, and later pages append their books. After each
 * response it stops the refresh indicator, redraws, ends the loading-more state, turns load-more
 * on again (a refresh starts over) and off once mAt reaches the last page. A response that fails
 * to parse only stops the refresh indicator and ends the loading-more state.
 */
package com.caldatra.kirakira.activity.comic;

import com.caldatra.kirakira.cache.JsonParser;
import com.caldatra.kirakira.model.comic.CategoryDetail;
import com.caldatra.kirakira.volley.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class CategoryDetailCallback extends RequestCallback {

    final CategoryDetailActivity categoryActivity;

    CategoryDetailCallback(CategoryDetailActivity categoryActivity) {
        this.categoryActivity = categoryActivity;
    }

    @Override
    protected void requestCallback(JSONObject response) {
        try {
            CategoryDetail categoryDetail =
                    JsonParser.parse(response.toString(), CategoryDetail.class);
            // Clearing the data here sends a refresh response down the first-page branch below.
            if (categoryActivity.recyclerViewLayout.isRefreshing()) {
                categoryActivity.data.setData(null);
            }
            if (categoryActivity.data.getData() == null) {
                categoryActivity.data.setData(categoryDetail.getData());
                categoryActivity.txtCenter.setText(categoryActivity.data.getData().getDetail().getName());
                categoryActivity.mAdapter.notifyHeaderViewChanged();
            } else {
                categoryActivity.data.getData().getBooks().addAll(categoryDetail.getData().getBooks());
            }
            categoryActivity.recyclerViewLayout.setRefreshing(false);
            categoryActivity.mAdapter.notifyDataSetChanged();
            // 当前这页加载完毕
            categoryActivity.mAdapter.setLoadingMore(false);
            categoryActivity.mAdapter.enableLoadMore();
            // 判断是否已经加载到了最后
            if ((categoryActivity.mAt >= categoryActivity.data.getData().getPage().getTotal() - 1)) {
                // With a total of 5, this runs once mAt is 4 or more.
                categoryActivity.mAdapter.disableLoadMore();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            categoryActivity.recyclerViewLayout.setRefreshing(false);
            categoryActivity.mAdapter.setLoadingMore(false);
        }
    }
}
