/*
 * Collects the POST fields and the Gson target class for one request.
 */
package edu.solvoza.library.volley;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form fields of a POST request, plus the class GsonRequest parses the response into.
 */
public class RequestParams {

	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private Class<?> gsonCallbackType;

	public void put(String key, String value) {
		// Null becomes an empty string, so the map never holds null.
		params.put(key, value == null ? "" : value);
	}

	public void put(String key, int value) {
		params.put(key, String.valueOf(value));
	}

	public Map<String, String> getParams() {
		// Returns the live map, so later puts change what a request sends.
		return params;
	}

	public void setGsonCallbackType(Class<?> type) {
		gsonCallbackType = type;
	}

	public Class<?> getGsonCallbackType() {
		return gsonCallbackType;
	}
}
