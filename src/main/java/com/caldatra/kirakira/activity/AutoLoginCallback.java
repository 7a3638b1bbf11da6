/*
 * Handles the auto-login response by reading the session string from the response's data object
 * and storing it through the main activity's dataSharedPreference.
 */
package com.caldatra.kirakira.activity;

import com.caldatra.kirakira.volley.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动登录回调函数
 *
 */

class AutoLoginCallback extends RequestCallback {
    final MainActivity activity;

    AutoLoginCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void requestCallback(JSONObject jsonObject) {
        // If data or session is missing, the JSONException is only printed and no session is
        // saved.
        try {
            activity.dataSharedPreference.saveSession(jsonObject.getJSONObject("data")
                    .getString("session"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
