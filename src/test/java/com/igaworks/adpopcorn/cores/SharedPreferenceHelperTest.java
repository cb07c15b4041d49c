/*
 * Robolectric tests for the records SharedPreferenceHelper keeps: the install-check record, the
 * latest participated campaign key, completion flags, and plain typed values with defaults. The
 * helper is one shared instance, and every call passes the application Context.
 */
package com.igaworks.adpopcorn.cores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferenceHelperTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferenceHelper helper = SharedPreferenceHelper.getInstance();

	@Test
	public void cpiRecordIsReturnedOnRemovalAndGoneAfter() throws Exception {
		helper.saveCPICheckInfo(context, "com.example.game", "auth", "sig", "ck1");
		// removeCPIInfo returns the stored record as JSON text and deletes it, so a second call
		// for the same package gives an empty string.
		JSONObject record = new JSONObject(helper.removeCPIInfo(context, "com.example.game"));
		assertEquals("com.example.game", record.getString("packageName"));
		assertEquals("ck1", record.getString("campaignkey"));
		assertEquals("", helper.removeCPIInfo(context, "com.example.game"));
	}

	@Test
	public void latestParticipatedKeyIsKept() {
		assertEquals("", helper.getLatestParticipateCKey(context));
		helper.saveLatestParticipateCKey(context, "ck9");
		assertEquals("ck9", helper.getLatestParticipateCKey(context));
	}

	@Test
	public void completionFlagsIgnoreEmptyIdentifiersAndClearTogether() {
		helper.setCompleteFlag(context, "");
		// An empty identifier is not stored, so it never reads as set.
		assertFalse(helper.isCompleteFlagSet(context, ""));
		helper.setCompleteFlag(context, "c1");
		assertTrue(helper.isCompleteFlagSet(context, "c1"));
		helper.clearCompleteFlags(context);
		assertFalse(helper.isCompleteFlagSet(context, "c1"));
	}

	@Test
	public void genericValuesFallBackToTheDefault() {
		helper.putInt(context, "prefs", "n", 3);
		assertEquals(3, helper.getInt(context, "prefs", "n", 0));
		assertEquals(7, helper.getInt(context, "prefs", "missing", 7));
		assertFalse(helper.getBoolean(context, "prefs", "n", false));
		// clearPreferences empties the whole named file, so n falls back to the default 0.
		helper.clearPreferences(context, "prefs");
		assertEquals(0, helper.getInt(context, "prefs", "n", 0));
	}
}
