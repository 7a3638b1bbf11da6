/*
 * Sends the detail params as a GET to API_URL with no method suffix.
 */
package com.caldatra.kirakira.context;

import android.os.Bundle;

import com.caldatra.kirakira.volley.RequestCallback;

public class DetailApi extends BaseApi{
	
	public void getDetail(Bundle params, RequestCallback callback){
		super.requestWithBundle(API_URL, "", params, callback);
	}
	
}
