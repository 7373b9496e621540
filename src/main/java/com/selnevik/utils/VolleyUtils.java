/*
 * Holds a single shared queue: init must run before getRequestQueue, and a second init stops the
 * old queue before replacing it.
 */
package com.selnevik.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley RequestQueue, created by App.onCreate.
 */
public class VolleyUtils {

	private static RequestQueue mRequestQueue;

	public static void init(Context context) {
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
		// The application context keeps the long-lived queue from holding an Activity.
		mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
	}

	public static RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			throw new IllegalStateException("VolleyUtils.init was not called");
		}
		return mRequestQueue;
	}
}
