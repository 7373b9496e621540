/*
 * Each public check reads the active network through activeInfo and tests its state and type. A
 * null context or a missing connectivity service yields no info, so the checks then report false,
 * or -1.
 */
package com.selnevik.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connection state from ConnectivityManager's active network.
 */
public class NetWorkUtils {

	private static NetworkInfo activeInfo(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null here means there is no active network, and every caller treats that as not
		// connected.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = activeInfo(context);
		// Only the active network is examined, so this is false whenever the active one is not
		// Wi-Fi.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isMobileConnected(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/** ConnectivityManager.TYPE_* of the active network, or -1 when there is none. */
	public static int getConnectedType(Context context) {
		NetworkInfo info = activeInfo(context);
		// Uses isAvailable, not isConnected, so a network that is available but not yet connected
		// still reports its type.
		return info != null && info.isAvailable() ? info.getType() : -1;
	}
}
