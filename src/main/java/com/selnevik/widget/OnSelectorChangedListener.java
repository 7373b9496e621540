package com.selnevik.widget;

/**
 * Gets the count text in person mode and the date text in date mode.
 */
public interface OnSelectorChangedListener {

	public void onSelectorChanged(String person);
}
