/*
 * Shared helpers for the Robolectric tests. campaign builds a Campaign from alternating key/value
 * arguments through a JSONObject. textViews, withText and first search a view tree depth first,
 * root included. idleUntil runs the main looper until a condition holds, so results posted from
 * background threads can land. None of the helpers keep state between calls.
 */
package com.igaworks.adpopcorn;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.model.Campaign;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers: campaigns from key/value pairs, view lookups by text, waiting on the main looper. */
public class TestViews {
	public static Campaign campaign(Object... keyValues) throws Exception {
		JSONObject json = new JSONObject();
		// Arguments are read in pairs, key then value, so every key must be a String. An odd count
		// throws ArrayIndexOutOfBoundsException when the last key is read. For example ("title",
		// "A", "parti_type", 7) puts two entries.
		for (int i = 0; i < keyValues.length; i += 2) json.put((String) keyValues[i], keyValues[i + 1]);
		return new Campaign(json);
	}

	public static List<TextView> textViews(View view) {
		List<TextView> found = new ArrayList<TextView>();
		if (view instanceof TextView) found.add((TextView) view);
		if (view instanceof ViewGroup) {
			// A view is added before its children, so the list follows depth-first layout order.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(textViews(((ViewGroup) view).getChildAt(i)));
		}
		return found;
	}

	public static TextView withText(View root, String text) {
		for (TextView textView : textViews(root)) {
			// The whole displayed text must match exactly, and the first match in depth-first
			// order wins. A text no view shows fails the test at once rather than returning null.
			if (text.equals(textView.getText().toString())) return textView;
		}
		throw new AssertionError("no view shows " + text);
	}

	public static <T extends View> T first(View view, Class<T> type) {
		// The root itself is checked first, so first(row, RadioView.class) returns row when row is
		// already a RadioView.
		if (type.isInstance(view)) return type.cast(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = first(((ViewGroup) view).getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Runs the main looper until the condition holds, for work that background threads post. */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// The condition is checked up to 500 times with 10 ms sleeps, about five seconds in all.
		// Between checks the main looper is idled so work posted from other threads gets run.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		if (!condition.getAsBoolean()) throw new AssertionError("timed out");
	}
}
