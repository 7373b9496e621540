/*
 * Callback receiving a request's response text and the url it came from.
 */
package com.selnevik.http;

public interface Caller {
	/**
	 * @param result: the server returns
	 * @param methody: the request url the result belongs to
	 *
	 */
	public abstract void callBack(String result, String methody);

}
