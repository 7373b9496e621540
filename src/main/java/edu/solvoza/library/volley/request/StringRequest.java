/*
 * Volley builds the POST body from getParams and decodes the reply as UTF-8 on a worker thread in
 * parseNetworkResponse. It then calls deliverResponse or deliverError on the main thread, and both
 * forward to the CallBackListener.
 */
package edu.solvoza.library.volley.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import edu.solvoza.library.volley.CallBackListener;
import edu.solvoza.library.volley.RequestParams;
import edu.solvoza.library.volley.VolleyError;

import java.util.Map;

/**
 * POSTs the params as form fields and delivers the UTF-8 body: onStringResult(body) then
 * onResponse(body), or onErrorResponse on failure.
 */
public class StringRequest extends Request<String> {

	private final RequestParams mParams;
	private final CallBackListener<String> mListener;

	public StringRequest(String url, RequestParams params, CallBackListener<String> listener) {
		// The null error listener is never needed because deliverError is overridden;
		// setShouldCache(false) sends every request to the server.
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
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			return Response.success(new String(response.data, "UTF-8"),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			// A decoding failure becomes a ParseError, which Volley hands to deliverError.
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(String response) {
		if (mListener != null) {
			// Both callbacks receive the same string, the raw-result callback first.
			mListener.onStringResult(response);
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
