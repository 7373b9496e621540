/*
 * Builds a per-install device id that is kept in SharedPrefsUtil under "uuid", and reads manifest
 * meta-data. The id is computed on the first call and every later call returns the stored value.
 */
package com.selnevik.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.UUID;

public class Utils {

	/**
	 * The device id sent as "imei" with every request: prefs "uuid", written once from ANDROID_ID
	 * (or a random UUID when there is none).
	 */
	public static String getDeviceInfo(Context context) {
		String uuid = SharedPrefsUtil.getString(context, "uuid");
		// SharedPrefsUtil returns "" for a missing key, so an empty value means no id has been
		// stored yet.
		if (uuid == null || uuid.length() == 0) {
			uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (uuid == null || uuid.length() == 0) {
				uuid = UUID.randomUUID().toString();
			}
			// Storing the id keeps it stable, which matters most for the random fallback.
			SharedPrefsUtil.putString(context, "uuid", uuid);
		}
		return uuid;
	}

	/** An application <meta-data> value from the manifest, or null. */
	public static String getMetaValue(Context context, String key) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (ai.metaData != null && ai.metaData.get(key) != null) {
				// metaData values can be numbers or booleans; String.valueOf turns an integer 5
				// into "5".
				return String.valueOf(ai.metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			// If this package cannot be found, the method falls through to null.
			e.printStackTrace();
		}
		return null;
	}
}
