// Stand-in for the Baidu location SDK: each start() posts one network fix (system properties stubs.latitude / stubs.longitude, default central Shanghai) to the listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener))
			listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** One fix per call; the scan span is not repeated. */
	public void start() {
		final BDLocation location = new BDLocation(readDouble("stubs.latitude", 31.2304),
				readDouble("stubs.longitude", 121.4737), BDLocation.TypeNetWorkLocation, null);
		final List<BDLocationListener> targets = new ArrayList<BDLocationListener>(listeners);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener l : targets)
					l.onReceiveLocation(location);
			}
		});
	}

	/** Nothing repeats here, so there is nothing to stop. */
	public void stop() {
	}

	private static double readDouble(String key, double def) {
		try {
			return Double.parseDouble(System.getProperty(key, String.valueOf(def)).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
