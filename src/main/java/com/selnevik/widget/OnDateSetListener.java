package com.selnevik.widget;

/**
 * Called by setDate with the date string it was given.
 */
public interface OnDateSetListener {

	void onDateSet(String date);
}
