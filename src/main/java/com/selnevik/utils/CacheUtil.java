package com.selnevik.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps Serializable objects as files (named by the caller, e.g. CacheNames.userinfo) in the
 * directory App sets at start-up.
 */
public class CacheUtil {

	private static final String TAG = "CacheUtil";
	private static File cacheDir;

	public static void setCacheDir(File dir) {
		cacheDir = dir;
	}

	private static File file(String name) {
		return cacheDir == null ? null : new File(cacheDir, name);
	}

	public static void cleanCache(String name) {
		File f = file(name);
		if (f != null && f.exists()) {
			f.delete();
		}
	}

	public static void cacheData(String name, Object data) {
		File f = file(name);
		if (f == null || !(data instanceof Serializable)) {
			return;
		}
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(f));
			out.writeObject(data);
		} catch (Exception e) {
			Log.e(TAG, "cacheData " + name, e);
		} finally {
			try {
				if (out != null) out.close();
			} catch (Exception ignored) {
			}
		}
	}

	/** The cached object, or null if there is none or it cannot be read. */
	public static Object getCacheData(String name) {
		File f = file(name);
		if (f == null || !f.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(f));
			return in.readObject();
		} catch (Exception e) {
			Log.e(TAG, "getCacheData " + name, e);
			return null;
		} finally {
			try {
				if (in != null) in.close();
			} catch (Exception ignored) {
			}
		}
	}
}
