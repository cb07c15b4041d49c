/*
 * Robolectric tests for the SDK's popup dialogs. Each test builds a dialog on a freshly set-up
 * Activity, using the theme PopupDialogs.getThemeStyle picks, and shows it with the main looper
 * idled. It then finds views by text or type and clicks them. Taps reach the shared listener,
 * which records the view, so assertSame proves the dialog passes the exact tapped view to the
 * caller. The last test writes the show-when-locked preference and checks the window flag on every
 * dialog kind.
 */
package com.igaworks.adpopcorn.activity;

import static com.igaworks.adpopcorn.TestViews.campaign;
import static com.igaworks.adpopcorn.TestViews.first;
import static com.igaworks.adpopcorn.TestViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.campaign.list.OfferItemView;
import com.igaworks.adpopcorn.activity.dialog.CampaignDialog;
import com.igaworks.adpopcorn.activity.dialog.OfferwallDialog;
import com.igaworks.adpopcorn.activity.dialog.PopupDialogs;
import com.igaworks.adpopcorn.activity.view.RadioView;
import com.igaworks.adpopcorn.activity.view.ToggleView;
import com.igaworks.adpopcorn.cores.SharedPreferenceHelper;
import com.igaworks.adpopcorn.cores.common.AdpopcornInfo;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.model.Campaign;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OfferwallDialogsTest {
	private Activity activity;
	private int theme;
	/**
	 * A one-element array lets the lambda below write to it; it holds the last view handed to
	 * listener. JUnit makes a new instance per test, so it starts empty each time.
	 */
	private final View[] clicked = new View[1];
	private final View.OnClickListener listener = v -> clicked[0] = v;
	private Campaign campaign;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		theme = PopupDialogs.getThemeStyle(activity);
		campaign = campaign("title", "Join the club", "reward_text", "1,200 P", "parti_type", 7, "description", "Sign up once.");
	}

	private <T extends Dialog> T show(T dialog) {
		dialog.show();
		// Idling runs whatever show posted to the main looper, so that work has happened before
		// the test looks at the views.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	private static View content(Dialog dialog) {
		// The decor view is the window's top view, so searches from it cover everything the dialog
		// adds.
		return dialog.getWindow().getDecorView();
	}

	@Test
	public void offerwallDialogShowsCampaignRowAndRoutesTaps() {
		OfferwallDialog dialog = show(new OfferwallDialog(activity, theme, 720, campaign, false, listener));
		OfferItemView row = first(content(dialog), OfferItemView.class);
		// The row's views are read by numeric id; this one is expected to carry the campaign
		// title.
		assertEquals("Join the club", ((TextView) row.findViewById(4)).getText().toString());

		// This walks from the content frame to the dialog's own root layout. Its second child is
		// tapped as the cover and its last child as the closing control, so the test depends on
		// that child order.
		ViewGroup main = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		View cover = main.getChildAt(1);
		cover.performClick();
		assertSame(cover, clicked[0]);
		assertTrue(dialog.isShowing());

		main.getChildAt(main.getChildCount() - 1).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void campaignDialogShowsCampaignAndItsButtonsWork() {
		CampaignDialog dialog = show(new CampaignDialog(activity, theme, campaign, AdpopcornInfo.getInstance(activity), listener, false));
		View root = content(dialog);
		withText(root, "Join the club");
		withText(root, "1,200 P");
		withText(root, "Sign up once.");
		// "Join" and "Participate" are not in the campaign data; the dialog supplies them, and
		// withText fails if either is missing.
		withText(root, "Join");
		TextView confirm = withText(root, "Participate");

		// Participate goes to the caller's listener and leaves the dialog to the caller. Cancel
		// instead dismisses the dialog.
		confirm.performClick();
		assertSame(confirm, clicked[0]);
		withText(root, "Cancel").performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void messageDialogsCallTheirListeners() {
		// This is the single-button constructor; its one button hands the tapped view to listener.
		PopupDialogs.MessageDialog single = show(new PopupDialogs.MessageDialog(activity, theme, "Title", "Message", -1, 0.5f, "OK", listener, false, true));
		TextView ok = withText(content(single), "OK");
		ok.performClick();
		assertSame(ok, clicked[0]);

		// The two-button constructor adds a "Don't show again" toggle. Tapping the toggle selects
		// it, and tapping Yes then passes the toggle, not the button, to listener. The caller can
		// therefore read the choice from isSelected.
		PopupDialogs.MessageDialog checkbox = show(new PopupDialogs.MessageDialog(activity, theme, "Title", "Message", 0.5f,
				"No", v -> {}, "Yes", listener, false, true));
		ToggleView toggle = first(content(checkbox), ToggleView.class);
		withText(content(checkbox), "Don't show again");
		toggle.performClick();
		withText(content(checkbox), "Yes").performClick();
		assertSame(toggle, clicked[0]);
		assertTrue(toggle.isSelected());
	}

	@Test
	public void listDialogMovesTheRadioAndFixesItsHeight() {
		// An array slot lets the item-click lambda record the tapped position; -1 means no tap
		// yet.
		int[] tapped = {-1};
		PopupDialogs.ListDialog dialog = show(new PopupDialogs.ListDialog(activity, theme, new ArrayList<>(Arrays.asList("A", "B", "C")), 0, true,
				(parent, view, position, id) -> tapped[0] = position));
		ListView list = first(content(dialog), ListView.class);
		// The initial selection 0 turns on the first row's radio.
		assertTrue(first(list.getChildAt(0), RadioView.class).isSelected());
		// The list height is fixed at 430 times ScreenScale.getHeightScale(), truncated to int. At
		// a scale of 1.5 that is 645 pixels.
		assertEquals((int) (430 * ScreenScale.getHeightScale()), list.getLayoutParams().height);

		shadowOf(list).performItemClick(2);
		// Idling lets any work posted by the click run before the radios are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, tapped[0]);
		// Selection moves rather than adds: the old row's radio clears and the tapped row's sets.
		assertFalse(first(list.getChildAt(0), RadioView.class).isSelected());
		assertTrue(first(list.getChildAt(2), RadioView.class).isSelected());
	}

	@Test
	public void progressDialogShowsASpinner() {
		PopupDialogs.ProgressDialog dialog = show(new PopupDialogs.ProgressDialog(activity, theme));
		assertTrue(dialog.isShowing());
		assertNotNull(first(content(dialog), ProgressBar.class));
	}

	@Test
	public void themeFollowsAFullscreenHostWindow() {
		// An Activity and its application Context both give the non-fullscreen translucent theme
		// while the host window lacks FLAG_FULLSCREEN.
		assertEquals(android.R.style.Theme_Translucent_NoTitleBar, PopupDialogs.getThemeStyle(activity));
		assertEquals(android.R.style.Theme_Translucent_NoTitleBar, PopupDialogs.getThemeStyle(activity.getApplicationContext()));
		// Once the activity window has FLAG_FULLSCREEN, getThemeStyle switches to the fullscreen
		// translucent theme.
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertEquals(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, PopupDialogs.getThemeStyle(activity));
	}

	@Test
	public void everyDialogShowsWhenLockedOnlyWithTheFlag() {
		// Before the preference is written, a shown dialog's window has no FLAG_SHOW_WHEN_LOCKED.
		assertFalse(showsWhenLocked(show(new PopupDialogs.ProgressDialog(activity, theme))));

		// This writes the preference file and key that switch the flag on. Every dialog built
		// after this line is expected to set FLAG_SHOW_WHEN_LOCKED.
		SharedPreferenceHelper.getInstance().putBoolean(activity, "adpopcorn_sdk_flag", "use_flag_show_When_locked_sp", true);
		Dialog[] dialogs = {
				new OfferwallDialog(activity, theme, 720, campaign, true, listener),
				new CampaignDialog(activity, theme, campaign, AdpopcornInfo.getInstance(activity), listener, true),
				new PopupDialogs.MessageDialog(activity, theme, "T", "M", -1, 0.5f, "OK", listener, true, false),
				new PopupDialogs.ProgressDialog(activity, theme),
				new PopupDialogs.ListDialog(activity, theme, new ArrayList<>(Arrays.asList("A")), -1, false, null)};
		for (Dialog dialog : dialogs) {
			// The class name is the failure message, so a failing dialog names itself. Dismissing
			// each one keeps a single window showing at a time.
			assertTrue(dialog.getClass().getSimpleName(), showsWhenLocked(show(dialog)));
			dialog.dismiss();
		}
	}

	private static boolean showsWhenLocked(Dialog dialog) {
		// The flag is read from the window attributes after show, so it reflects whatever the
		// dialog set while building.
		return (dialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0;
	}
}
