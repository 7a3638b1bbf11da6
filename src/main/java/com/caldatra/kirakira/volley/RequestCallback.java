/*
 * Receives the JSON reply of a request sent through MyRequest.send.
 */
package com.caldatra.kirakira.volley;

import org.json.JSONObject;

public abstract class RequestCallback {
	protected abstract void requestCallback(JSONObject result);
}
