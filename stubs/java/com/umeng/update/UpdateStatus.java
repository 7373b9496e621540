// Stand-in for the Umeng update SDK: the status codes passed to the update and dialog listeners.
package com.umeng.update;

public class UpdateStatus {
	public static final int Yes = 0;
	public static final int No = 1;
	public static final int NoneWifi = 2;
	public static final int Timeout = 3;
	public static final int Ignore = 6;
	public static final int NotNow = 7;
}
