/*
 * Runs the example activity under Robolectric with an advertising-ID service bound in. It prints
 * each row's title, reward and badge, taps the first row, and prints the dialog's title and last
 * two texts. It then builds a page request once the ID has loaded. Each main-looper idle lets
 * posted work finish before views are read.
 */
package com.igaworks.adpopcorn.example;

import static com.igaworks.adpopcorn.TestViews.idleUntil;
import static com.igaworks.adpopcorn.TestViews.textViews;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.identifier.AdIdServiceStub;
import com.igaworks.adpopcorn.cores.AdRequestBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Runs the example under Robolectric and prints what it shows (README: the example command).
 */
@RunWith(RobolectricTestRunner.class)
public class OfferwallExampleRun {
	@Test
	public void run() throws Exception {
		AdIdServiceStub adIdService = new AdIdServiceStub();
		// Routes binds to the advertising-ID component to this service, so the ID the library
		// receives is adIdService.id.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(AdIdServiceStub.COMPONENT, adIdService);
		System.out.println("stand-in advertising ID: " + adIdService.id);
		OfferwallExampleActivity activity = Robolectric.buildActivity(OfferwallExampleActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		for (int i = 0; i < activity.listView.getChildCount(); i++) {
			View row = activity.listView.getChildAt(i);
			// Reads each row's texts by view id; the reward is trimmed of surrounding whitespace.
			System.out.println("row " + i + ": " + ((TextView) row.findViewById(4)).getText()
					+ " | reward: " + ((TextView) row.findViewById(7)).getText().toString().trim()
					+ " | badge: " + ((TextView) row.findViewById(10)).getText());
		}

		shadowOf(activity.listView).performItemClick(0);
		shadowOf(Looper.getMainLooper()).idle();
		List<TextView> texts = textViews(activity.dialog.getWindow().getDecorView());
		System.out.println("dialog title: " + texts.get(0).getText());
		// Takes the dialog's last two text views as its buttons, so this relies on the buttons
		// coming last in the view tree.
		System.out.println("dialog buttons: " + texts.get(texts.size() - 2).getText() + " | " + texts.get(texts.size() - 1).getText());

		AdRequestBuilder builder = new AdRequestBuilder(activity);
		builder.setParameter("igaworks_app_key", "example_app_key");
		// Blocks until the ID lookup finishes, so the request is built after it.
		idleUntil(builder::isAdIdLoaded);
		System.out.println("page request: " + builder.buildPageRequest(activity, 1, ""));
	}
}
