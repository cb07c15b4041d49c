package com.igaworks.adpopcorn;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Returns the device IMEI only when READ_PHONE_STATE is granted: getImei on Android O and later,
 * getDeviceId before. It returns null without the permission or when any call throws.
 */
public class IgawAdpopcornAddOn {
	/**
	 * The device's IMEI, or null without READ_PHONE_STATE or when the device refuses it.
	 */
	public static String getIMEI(Context context) {
		try {
			if (context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
				return null;
			}
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? telephonyManager.getImei() : telephonyManager.getDeviceId();
		} catch (Exception e) {
			return null;
		}
	}
}
