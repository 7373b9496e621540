package com.selnevik.widget;

/**
 * Called by setDefaultPerson with the new count as text.
 */
public interface OnPersonSetListener {

	public void onPersonSet(String person);
}
