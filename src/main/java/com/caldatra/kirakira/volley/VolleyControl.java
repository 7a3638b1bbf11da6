/*
 * Lazily creates one app-wide Volley RequestQueue on first use. It is built from the application
 * context with a disk cache cap of 100 × 1024 × 1024 bytes, and synchronization makes concurrent
 * first calls share one queue.
 */
package com.caldatra.kirakira.volley;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.caldatra.kirakira.context.MyApplication;

public class VolleyControl {

	private static RequestQueue requestQueue;
	private static final int MAX_DISK_SIZE = 100 * 1024 * 1024;

	private VolleyControl() {

	}

	public static synchronized RequestQueue getInstance() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(MyApplication.getInstance(),MAX_DISK_SIZE);
		}
		return requestQueue;
	}

}
