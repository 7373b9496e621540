package com.selnevik.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helpers.
 */
public class DialogUI {

	public static void showToastLong(Context context, String msg) {
		if (context != null) {
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		}
	}

	public static void showToastShort(Context context, String msg) {
		if (context != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
