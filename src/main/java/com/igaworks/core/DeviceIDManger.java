package com.igaworks.core;

import android.content.Context;

/**
 * Keeps the advertising ID of the device once the advertising-ID service has given it.
 */
public class DeviceIDManger {
	private static DeviceIDManger instance;

	private final Context appContext;
	private volatile AdvertisingIdClient.AdInfo adInfo;

	private DeviceIDManger(Context context) {
		appContext = context.getApplicationContext();
	}

	/** One instance per application; a new application gets a new one. */
	public static synchronized DeviceIDManger getInstance(Context context) {
		// The application context is compared by reference. A different application replaces the
		// instance, and its cached adInfo goes with it.
		if (instance == null || instance.appContext != context.getApplicationContext()) {
			instance = new DeviceIDManger(context);
		}
		return instance;
	}

	/**
	 * Returns the AdInfo already had, handing it to listener as well. Without one it returns null
	 * at once, asks the service in the background and then hands its answer, or null, to
	 * listener.
	 */
	public AdvertisingIdClient.AdInfo getAndroidADID(Context context, final AdvertisingIdClient.ADIDCallbackListener listener) {
		// The volatile field is read once, so the null check and the return see the same value.
		AdvertisingIdClient.AdInfo known = adInfo;
		if (known != null) {
			if (listener != null) listener.onResult(known);
			return known;
		}
		// Each call made before an answer is cached starts its own thread, so overlapping calls
		// each ask the service. listener runs on that thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				AdvertisingIdClient.AdInfo result = AdvertisingIdClient.getAdvertisingIdInfo(appContext);
				// A null answer is not kept, so the next call asks the service again.
				if (result != null) adInfo = result;
				if (listener != null) listener.onResult(result);
			}
		}, "DeviceIDManger").start();
		return null;
	}
}
