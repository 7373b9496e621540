/*
 * The app's own checked exception, separate from Volley's same-named class, which the requests
 * pass in as the cause.
 */
package edu.solvoza.library.volley;

/**
 * A failed request: wraps Volley's own error (network, server or parse).
 */
public class VolleyError extends Exception {

	private static final long serialVersionUID = 1L;

	public VolleyError(String message) {
		super(message);
	}

	public VolleyError(Throwable cause) {
		super(cause);
	}

	public VolleyError(String message, Throwable cause) {
		super(message, cause);
	}
}
