package com.selnevik.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class GsonUtils {

	private static final Gson gson = new Gson();

	/** Parses json into cls; null (and a log line) when it does not fit. */
	public static <T> T toObject(String json, Class<T> cls) {
		try {
			return gson.fromJson(json, cls);
		} catch (JsonParseException e) {
			Log.e("GsonUtils", "toObject " + cls.getSimpleName(), e);
			return null;
		}
	}
}
