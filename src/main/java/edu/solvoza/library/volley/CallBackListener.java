package edu.solvoza.library.volley;

/**
 * Result callback of GsonRequest/StringRequest, called on the main thread. Override what you need.
 */
public class CallBackListener<T> {

	/** The parsed response. */
	public void onResponse(T response) {
	}

	/** Network failure or a body that could not be parsed. */
	public void onErrorResponse(VolleyError error) {
	}

	/** The raw response body, delivered just before onResponse. */
	public void onStringResult(String result) {
	}
}
