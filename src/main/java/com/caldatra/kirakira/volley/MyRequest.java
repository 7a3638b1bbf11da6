/*
 * Builds a Volley JSON request from one of three payload sources and puts it on the shared queue
 * from VolleyControl. The three sources are an object serialized with JsonParser, a raw JSON
 * string, or a Bundle of parameters. send wraps the callback in a Task, which picks GET or POST
 * from requestType. Both kinds add an X-Session header when a stored session exists, and a JSON
 * reply is handed to the RequestCallback.
 */
package com.caldatra.kirakira.volley;

import android.os.Bundle;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.caldatra.kirakira.cache.AppPreferences;
import com.caldatra.kirakira.cache.JsonParser;
import com.caldatra.kirakira.context.AppContext;
import com.caldatra.kirakira.context.MyApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class MyRequest {
	private String url;
	private int requestType;
	private Object object;
	private String jsonString;
	private Bundle params;

	public static String ERR_RESPONSE = "error";
	/**
	 * Read again each time headers are built, so a session saved after construction is still
	 * picked up.
	 */
	AppPreferences dataSharedPreference = new AppPreferences(MyApplication.getInstance(), "preference_kirakira_session");;

	/**
	 * 请求方式1为GET请求，2为POST请求
	 */
	public static final int TYPE_GET = 1;
	public static final int TYPE_POST = 2;
	public static final int TYPE_REPOST = 3;

	/**
	 * Each constructor sets only its own payload field and leaves the others null; Task.down uses
	 * that to choose the POST body.
	 */
	public MyRequest(Object pojo, String url, int requestType) {
		this.object = pojo;
		this.url = url;
		this.requestType = requestType;
	}

	public MyRequest(String jsonString, String url, int requestType) {
		this.jsonString = jsonString;
		this.url = url;
		this.requestType = requestType;
	}

	public MyRequest(Bundle params, String url, int requestType) {
		this.params = params;
		this.url = url;
		this.requestType = requestType;
	}

	/**
	 * Returns as soon as the request is queued; the callback runs later, when Volley delivers the
	 * response.
	 */
	public void send(RequestCallback requestCallback) {
		new Task(requestCallback).down();
	}

	class Task {
		RequestCallback callBack;

		private Task(RequestCallback requestCallback) {
			this.callBack = requestCallback;
		}

		public void down() {
			try {
				if (requestType == TYPE_GET) {
					// GET sends only the Bundle, turned into a query string appended to url; a
					// pojo or jsonString given to the constructor is not sent.
					JsonObjectRequest getJsonRequest = new JsonObjectRequest(Request.Method.GET, url + parseGetParams(params), new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							// A null reply is dropped, so the callback only ever receives a
							// non-null object.
							if (response != null) {
								callBack.requestCallback(response);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Failures are only logged; callBack is not called.
							Log.d("TAG", "error:" + error.getMessage());
						}
					}) {
						@Override
						public Map<String, String> getHeaders() throws AuthFailureError {
							HashMap<String, String> headers = new HashMap<String, String>();
							// With no stored session the request goes out with no extra headers.
							if(dataSharedPreference.loadSession()!=null){
							headers.put("X-Session", dataSharedPreference.loadSession());
							}
							return headers;
						};
					};
					// GET caching follows the app-wide AppContext.cacheEnabled flag, while the
					// POST request keeps Volley's default.
					getJsonRequest.setShouldCache(AppContext.cacheEnabled);
					VolleyControl.getInstance().add(getJsonRequest);
				} else if (requestType == TYPE_POST) {
					// Body priority is jsonString first, then params, then the pojo; a malformed
					// jsonString throws JSONException into the catch below, and nothing is queued.
					JSONObject jsonObject = jsonString != null ? new JSONObject(jsonString)
							: params != null ? new JSONObject(parsePostParams(params)) : new JSONObject(JsonParser.toJson(object));
					JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							callBack.requestCallback(response);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// 忽略错误
						}
					}) {
						@Override
						public Map<String, String> getHeaders() throws AuthFailureError {
							HashMap<String, String> headers = new HashMap<String, String>();
							if(dataSharedPreference.loadSession()!=null){
							headers.put("X-Session", dataSharedPreference.loadSession());
							}
							return headers;
						};
					};
					VolleyControl.getInstance().add(postRequest);
				}
			} catch (Exception e) {
				// This catch only covers building the request; network errors after queueing reach
				// the error listeners instead.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Joins non-null entries as key=value pairs with '&' in key-set order, for example {a=1, b=x}
	 * gives "?a=1&b=x"; a null Bundle gives "", so url is used unchanged.
	 */
	private String parseGetParams(Bundle params) {
		if (params == null)
			return "";
		StringBuilder sb = new StringBuilder();

		Set<String> set = params.keySet();
		Iterator<String> iterator = set.iterator();

		while (iterator.hasNext()) {
			String key = iterator.next();
			Object value = params.get(key);
			if (value != null) {
				sb.append(key + "=" + value.toString());
				if (iterator.hasNext()) {
					sb.append("&");
				}
			}
		}
		return "?" + sb.toString();
	}

	/**
	 * Returns null for a null Bundle. Null values are left out entirely rather than sent as JSON
	 * null, and the other values are sent as toString text.
	 */
	private Map<String, String> parsePostParams(Bundle params) {
		if (params == null)
			return null;
		
		HashMap<String, String> requestParams = new HashMap<String, String>();
				
        Set<String> set = params.keySet();
        for (String s : set) {
            Object value = params.get(s);
            if (value != null) {
                requestParams.put(s, value.toString());
            }
        }
        
        return requestParams;
	}
}
