package com.igaworks.adpopcorn.cores;

import android.content.Context;

/**
 * The settings that the server hands the library, kept in the adpopcorn_sdk_flag preferences.
 * The instance holds the values read last; refresh reads them again.
 */
public class SdkSettings {
	private static final String PREFS_NAME = "adpopcorn_sdk_flag";

	private static SdkSettings instance;

	private final Context appContext;
	private int exceptionPermissionFlags;
	private boolean imeiEnabled;

	private SdkSettings(Context context) {
		// The application context is kept so the instance holds no activity; getInstance compares
		// against it.
		appContext = context.getApplicationContext();
		refresh(context);
	}

	/** One instance per application; a new application gets a freshly read one. */
	public static synchronized SdkSettings getInstance(Context context) {
		// Compared by identity: any other application context replaces the instance and reads the
		// preferences again.
		if (instance == null || instance.appContext != context.getApplicationContext()) {
			instance = new SdkSettings(context);
		}
		return instance;
	}

	public void refresh(Context context) {
		// With nothing stored, no permission flags are set and IMEI stays off.
		exceptionPermissionFlags = SharedPreferenceHelper.getInstance().getInt(context, PREFS_NAME, "exception_permission_flags", 0);
		imeiEnabled = SharedPreferenceHelper.getInstance().getBoolean(context, PREFS_NAME, "imei_enabled", false);
	}

	/** Bit flags of permissions the host opted out of; bit 0 is GET_ACCOUNTS. */
	public int getExceptionPermissionFlags() {
		return exceptionPermissionFlags;
	}

	public boolean isImeiEnabled() {
		return imeiEnabled;
	}

	/** Keeps the advertising ID as the user key, for a host that set no usn. */
	public void applyAdvertisingId(String advertisingId) {
		// Written to the preferences file; the fields read by refresh are not affected.
		SharedPreferenceHelper.getInstance().putString(appContext, PREFS_NAME, "user_key", advertisingId);
	}
}
