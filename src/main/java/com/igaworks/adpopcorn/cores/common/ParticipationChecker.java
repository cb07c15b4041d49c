package com.igaworks.adpopcorn.cores.common;

import android.content.Context;

import java.util.regex.Pattern;

public class ParticipationChecker {
	/**
	 * Hex groups of 8-4-4-4-12 digits in either case; matches() requires the whole string to fit.
	 */
	private static final Pattern ID_FORMAT = Pattern.compile("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}");
	/** What a device reports as its advertising ID while ad tracking is limited. */
	private static final String ZERO_ID = "00000000-0000-0000-0000-000000000000";

	/**
	 * True when the advertising ID can identify a participation: a well-formed ID that is not the
	 * all-zero one.
	 */
	public static boolean check(Context context, String advertisingId) {
		// The null test comes first, since the matcher does not accept null. The context is not
		// used.
		return advertisingId != null && ID_FORMAT.matcher(advertisingId).matches() && !ZERO_ID.equals(advertisingId);
	}
}
