/*
 * Volley request that sends an optional JSON body and parses the reply as a JSONObject. Every
 * instance sends the same static header map, filled once in the static block. Before parsing, the
 * response bytes are decoded with the charset named in the response headers, and cache metadata is
 * taken from those headers too. Encoding or JSON failures become ParseError responses, which go to
 * the error listener.
 */
package com.caldatra.kirakira.cache;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.caldatra.kirakira.context.MyApplication;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiJsonRequest extends JsonRequest<JSONObject> {
	/**
	 * Static and shared, so adding an entry affects every request; getHeaders returns this map
	 * itself rather than a copy.
	 */
	private static Map<String, String> defaultHeaders = new HashMap<String, String>();
	private AppPreferences sessionPrefs = new AppPreferences(MyApplication.getInstance(), "preference_kirakira_session");
	
	static {
		defaultHeaders.put("APP-Key", "YOUR_APP_KEY");
		defaultHeaders.put("APP-Secret", "YOUR_APP_SECRET");
	}
	
	public ApiJsonRequest(int method, String url, JSONObject jsonRequest,
			Listener<JSONObject> listener, ErrorListener errorListener) {
		// A null JSONObject is passed on as a null body, so no request body is sent.
		super(method, url, (jsonRequest == null) ? null : jsonRequest.toString(), listener,
				errorListener);
	}
	
	public ApiJsonRequest(String url, JSONObject jsonRequest,
			Listener<JSONObject> listener, ErrorListener errorListener) {
		// The method follows from the body: no body means GET, otherwise POST.
		this((jsonRequest == null) ? Method.GET : Method.POST, url, jsonRequest, listener,
				errorListener);
	}
	
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
			return defaultHeaders;
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(
			NetworkResponse response) {
		Response<JSONObject> pResponse;
		try {
			// parseCharset uses a default charset when the Content-Type header names none.
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			Log.d("TAG","response:" + response.headers);
			// A body that is valid JSON but not an object, such as a top-level array, throws
			// JSONException here and ends as a ParseError.
			pResponse = Response.success(new JSONObject(jsonString),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			pResponse = Response.error(new ParseError(e));
		} catch (JSONException je) {
			pResponse = Response.error(new ParseError(je));
		}
		return pResponse;
	}

}
