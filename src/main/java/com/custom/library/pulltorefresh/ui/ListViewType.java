/*
 * Three list view kinds with int codes 1 to 3, which getEnumByType converts back to constants.
 */
package com.custom.library.pulltorefresh.ui;

public enum ListViewType {
	
	EMPTY(1), CLICK(2), SCROLL(3);
	
	private int type;
	
	private ListViewType(int type) {
		this.type = type;
	}
	
	/**
	 * Linear search over the constants by code: 2 gives CLICK, while 0 or 4 gives null.
	 */
	public static ListViewType getEnumByType(int type) {
		int length = ListViewType.values().length;
		for (int i = 0; i < length; i++) {
			ListViewType temp = ListViewType.values()[i];
			if (temp.type == type) {
				return temp;
			}
		}
		return null;
	}
	
}
