/*
 * String constants for custom permission names, referenced from code instead of repeating each
 * literal name at every permission check.
 */
package com.selnevik.activity;

public final class Manifest {

	public static final class permission {
		public static final String ACCESS_SECURE_SERVICE = "com.android.setting.permission.ACCESS_SECURE_SERVICE";
		public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
		public static final String JPUSH_MESSAGE = "com.selnevik.activity.permission.JPUSH_MESSAGE";
	}
}
