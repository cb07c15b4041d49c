package com.igaworks.adpopcorn.cores.integrity;

import android.content.Context;
import android.os.Build;

import java.io.File;

public class IntegrityChecker {
	private static final String[] SU_PATHS = {
			"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
			"/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su"};

	/**
	 * True when the device's integrity is in doubt: a build signed with test keys, or an su binary
	 * in one of the usual system paths.
	 */
	public static boolean check(Context context) {
		// Build.TAGS can be null, so it is tested before contains.
		if (Build.TAGS != null && Build.TAGS.contains("test-keys")) return true;
		for (String path : SU_PATHS) {
			// A single path that exists is enough to return true.
			if (new File(path).exists()) return true;
		}
		return false;
	}
}
