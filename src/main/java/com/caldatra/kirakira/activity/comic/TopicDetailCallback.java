/*
 * Fills TopicInfoActivity from the topic response. It parses the JSON into TopicDetail and stores
 * it on the activity for later grid taps. It sets the title to the topic's name and gives the grid
 * a new TopicAdapter over the topic's books. A parse failure is only printed and leaves the title
 * and grid unchanged.
 */
package com.caldatra.kirakira.activity.comic;

import com.caldatra.kirakira.R;
import com.caldatra.kirakira.adapter.TopicAdapter;
import com.caldatra.kirakira.cache.JsonParser;
import com.caldatra.kirakira.model.comic.TopicDetail;
import com.caldatra.kirakira.volley.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class TopicDetailCallback extends RequestCallback {

    final TopicInfoActivity activity;

    TopicDetailCallback(TopicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void requestCallback(JSONObject response) {
        try {
            activity.topicDetail = JsonParser.parse(response.toString(), TopicDetail.class);
            activity.txtCenter.setText(activity.topicDetail.getData().getDetail().getName());
            activity.topicDetailAdapter = new TopicAdapter(activity, R.layout.adapter_topicdetail, activity.topicDetail.getData().getBooks());
            activity.gridView.setAdapter(activity.topicDetailAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
