// Stand-in for the Umeng update SDK: every check answers "no update" to the listener on the main thread.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	private static UmengUpdateListener updateListener;
	private static UmengDialogButtonListener dialogListener;
	private static boolean updateOnlyWifi = true;

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
		dialogListener = listener;
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	/** There is no update server here, so the answer is always UpdateStatus.No with no response. */
	public static void update(Context context) {
		final UmengUpdateListener listener = updateListener;
		if (listener == null)
			return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onUpdateReturned(UpdateStatus.No, null);
			}
		});
	}

	public static boolean isIgnore(Context context, UpdateResponse response) {
		return false;
	}

	/** No dialog is drawn; the user is taken to have pressed "not now". */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
		final UmengDialogButtonListener listener = dialogListener;
		if (listener == null)
			return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onClick(UpdateStatus.NotNow);
			}
		});
	}
}
