/*
 * A Volley request that POSTs form fields and turns the JSON reply into an object. Volley calls
 * getParams to build the body and runs parseNetworkResponse on a worker thread. It then calls
 * deliverResponse or deliverError on the main thread, and both forward to the CallBackListener.
 */
package edu.solvoza.library.volley.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import edu.solvoza.library.volley.CallBackListener;
import edu.solvoza.library.volley.RequestParams;
import edu.solvoza.library.volley.VolleyError;

import java.util.Map;

/**
 * POSTs the params as form fields and parses the UTF-8 body with Gson into
 * params.getGsonCallbackType(). Delivers onStringResult(body) then onResponse(object), or
 * onErrorResponse on a network error or a body that does not parse.
 */
public class GsonRequest<T> extends Request<T> {

	private static final Gson gson = new Gson();
	private final RequestParams mParams;
	private final CallBackListener<T> mListener;
	/**
	 * Written on the parse thread and read on the main thread in deliverResponse, hence volatile.
	 */
	private volatile String mRawBody;

	public GsonRequest(String url, RequestParams params, CallBackListener<T> listener) {
		// No Volley error listener is passed because deliverError is overridden; caching is off so
		// every call reaches the server.
		super(Method.POST, url, null);
		mParams = params;
		mListener = listener;
		setShouldCache(false);
	}

	@Override
	protected Map<String, String> getParams() {
		return mParams.getParams();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			String body = new String(response.data, "UTF-8");
			T result = (T) gson.fromJson(body, mParams.getGsonCallbackType());
			// Gson yields null for a JSON null body, which becomes a ParseError instead of a null
			// reaching onResponse.
			if (result == null) {
				return Response.error(new ParseError(response));
			}
			mRawBody = body;
			return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		if (mListener != null) {
			mListener.onStringResult(mRawBody);
			mListener.onResponse(response);
		}
	}

	@Override
	public void deliverError(com.android.volley.VolleyError error) {
		if (mListener != null) {
			mListener.onErrorResponse(new VolleyError(error));
		}
	}
}
