package com.selnevik.widget;

/**
 * Called by the selector widget when its centre label is tapped.
 */
public interface OnCenterClickListener {

	void onCenterClicked();
}
