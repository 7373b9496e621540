/*
 * Typed get and put wrappers over one private SharedPreferences file that is opened by name on
 * each call. Writes use apply(), which updates the in-memory values at once and writes the file in
 * the background, so a read right after a put already sees the new value.
 */
package com.selnevik.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All app settings live in one preferences file. Missing keys read as "" / 0 / true.
 */
public class SharedPrefsUtil {

	public static final String PREFS_NAME = "selnevik_prefs";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key) {
		// A missing key reads as "", so callers cannot tell it apart from a stored empty string.
		return prefs(context).getString(key, "");
	}

	public static void putString(Context context, String key, String value) {
		// apply() returns nothing, so a failed disk write is not reported to the caller.
		prefs(context).edit().putString(key, value).apply();
	}

	public static int getInt(Context context, String key) {
		// A stored 0 and a missing key read the same.
		return prefs(context).getInt(key, 0);
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).apply();
	}

	/**
	 * Defaults to true: the first-run flag "isFirst" is read with this and is only ever written
	 * false, so an unset key has to mean "first run".
	 */
	public static boolean getBoolean(Context context, String key) {
		return prefs(context).getBoolean(key, true);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).apply();
	}
}
