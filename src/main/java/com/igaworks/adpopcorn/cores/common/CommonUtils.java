package com.igaworks.adpopcorn.cores.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Display;
import android.view.WindowManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class CommonUtils {
	/**
	 * "wifi" or "mobile" after the active network's type, else "unknown" (no network, another
	 * type, or no ACCESS_NETWORK_STATE).
	 */
	public static String getNetworkType(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Null with no active network; a missing permission throws, and the catch turns it
			// into "unknown".
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) return "wifi";
			if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) return "mobile";
		} catch (Exception ignored) {}
		return "unknown";
	}

	public static Display getDisplay(Context context) {
		return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	}

	/**
	 * Lower-case hex SHA-1 of the UTF-8 bytes of text.
	 */
	public static String toSha1(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			// Two hex digits per byte, negative bytes included, so the 20-byte digest gives 40
			// characters.
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
