/*
 * Keeps every link the page follows inside the same WebView by loading the URL itself and
 * reporting the load as handled.
 */
package com.caldatra.kirakira.activity.personal;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PersonalStateWebViewClient extends WebViewClient {
	final PersonalStateActivity activity;

	PersonalStateWebViewClient(PersonalStateActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
