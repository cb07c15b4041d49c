package com.igaworks.adpopcorn.cores.common;

import android.content.Context;
import android.util.Log;

public class AdpopcornLogger {
	/**
	 * Writes the message to the Android log. level is an android.util.Log priority, such as
	 * Log.DEBUG.
	 */
	public static void log(Context context, String tag, String message, int level) {
		// String.valueOf turns a null message into "null". The context is not used.
		Log.println(level, tag, String.valueOf(message));
	}
}
