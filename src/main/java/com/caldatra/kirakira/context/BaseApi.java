/*
 * Base for the API classes: each request goes to the URL joined with a method suffix, and the
 * reply is handed to the given callback.
 */
package com.caldatra.kirakira.context;

import android.os.Bundle;

import com.caldatra.kirakira.volley.MyRequest;
import com.caldatra.kirakira.volley.RequestCallback;

public class BaseApi {
	public static final String API_URL = "http://api.comic.example/api.php";//服务端地址
	
	/**
	 * Copies params into a new Bundle, so a null params still sends a GET with no parameters.
	 */
	protected void requestWithBundle(String url, String method, Bundle params, RequestCallback requestCallback){
		Bundle finalParams = new Bundle();
		if(params != null){
			finalParams.putAll(params);
		}
		MyRequest request = new MyRequest(finalParams, url + method, MyRequest.TYPE_GET);
		request.send(requestCallback);
	}
	/**
	 * Passes the object unchanged to MyRequest with the POST type, with no copy or null check.
	 */
	protected void requestWithObject(String url, String method, Object object, RequestCallback requestCallback){
		MyRequest request = new MyRequest(object, url + method, MyRequest.TYPE_POST);
		request.send(requestCallback);
	}
}
