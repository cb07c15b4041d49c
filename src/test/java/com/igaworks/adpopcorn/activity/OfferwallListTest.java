/*
 * Robolectric tests for CampaignListAdapter and OfferItemView rows. Each test builds campaigns
 * from key/value pairs, asks the adapter for rows against a bare ListView parent and reads the
 * bound views by id. The tests cover the built-in layout, a host layout named through
 * APCustomOfferwallLayout's static ids, the participated and coming-soon states, and the reward
 * text size. Those static ids outlive a single test, so tearDown sets them back to 0 after each
 * one and later tests start without a host layout.
 */
package com.igaworks.adpopcorn.activity;

import static com.igaworks.adpopcorn.TestViews.campaign;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.igaworks.adpopcorn.R;
import com.igaworks.adpopcorn.activity.campaign.list.CampaignListAdapter;
import com.igaworks.adpopcorn.activity.campaign.list.OfferItemView;
import com.igaworks.adpopcorn.cores.SharedPreferenceHelper;
import com.igaworks.adpopcorn.cores.common.AdpopcornInfo;
import com.igaworks.adpopcorn.cores.model.Campaign;
import com.igaworks.adpopcorn.style.APCustomOfferwallLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OfferwallListTest {
	private Activity activity;
	private ListView listView;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The bare ListView is only the parent argument to getView; the adapter is never set on
		// it.
		listView = new ListView(activity);
	}

	@After
	public void tearDown() {
		APCustomOfferwallLayout.layoutResId = 0;
		APCustomOfferwallLayout.backgroundLayoutResId = 0;
		APCustomOfferwallLayout.campaignIconIvResId = 0;
		APCustomOfferwallLayout.titleTvResId = 0;
		APCustomOfferwallLayout.rewardTvResId = 0;
	}

	private CampaignListAdapter adapter(Campaign... campaigns) {
		return new CampaignListAdapter(activity, Arrays.asList(campaigns), AdpopcornInfo.getInstance(activity), false, false);
	}

	private static String text(View row, int id) {
		// Views are looked up by numeric id; an id the row lacks gives null and so a
		// NullPointerException here.
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void builtInRowsShowCampaignAndRebindWhenRecycled() throws Exception {
		// The two campaigns differ in badge and participation type, so recycling the first row for
		// the second must overwrite every field the first one set.
		CampaignListAdapter adapter = adapter(
				campaign("title", "Watch", "reward_text", "50 P", "parti_type", 16, "badge_type", 1),
				campaign("title", "Install", "reward_text", "300 P", "parti_type", 1));

		View row = adapter.getView(0, null, listView);
		assertEquals("Watch", text(row, 4));
		assertEquals("50 P", text(row, 7));
		assertEquals("Video", text(row, 10));
		assertEquals(View.VISIBLE, row.findViewById(2).getVisibility());
		assertNotNull(((ImageView) row.findViewById(9)).getDrawable());

		// Passing the first row as convertView must return that same view, rebound. Texts change,
		// and views shown for the first campaign turn GONE for the second, which has no
		// badge_type.
		View recycled = adapter.getView(1, row, listView);
		assertSame(row, recycled);
		assertEquals("Install", text(recycled, 4));
		assertEquals("Action", text(recycled, 10));
		assertEquals(View.GONE, recycled.findViewById(2).getVisibility());
		assertEquals(View.GONE, recycled.findViewById(9).getVisibility());
		// recycleViews is called only after the rows are no longer read.
		adapter.recycleViews();
	}

	@Test
	public void hostRowLayoutBindsTheViewsItNames() throws Exception {
		// These static ids pick a host row layout and the views inside it that the adapter binds.
		APCustomOfferwallLayout.layoutResId = R.layout.host_offer_row;
		APCustomOfferwallLayout.backgroundLayoutResId = R.id.row_background;
		APCustomOfferwallLayout.campaignIconIvResId = R.id.row_icon;
		APCustomOfferwallLayout.titleTvResId = R.id.row_title;
		APCustomOfferwallLayout.rewardTvResId = R.id.row_reward;
		CampaignListAdapter adapter = adapter(campaign("title", "Install", "reward_text", "300 P", "parti_type", 1));

		View row = adapter.getView(0, null, listView);
		assertEquals("Install", text(row, R.id.row_title));
		assertEquals("300 P", text(row, R.id.row_reward));

		// A host layout without a background view binds too.
		APCustomOfferwallLayout.backgroundLayoutResId = 0;
		// With backgroundLayoutResId back at 0, a freshly built row still binds its title, so
		// binding does not depend on having a background view.
		row = adapter.getView(0, null, listView);
		assertEquals("Install", text(row, R.id.row_title));
	}

	@Test
	public void participatedLabelOnlyForParticipateOnceTypesWithTheirFlag() throws Exception {
		// Marks four campaign keys as participated in the participateFlag preference file before
		// any row is built.
		for (String key : new String[]{"c7", "c23", "c25", "c1"}) {
			SharedPreferenceHelper.getInstance().putBoolean(activity, "participateFlag", key, true);
		}
		CampaignListAdapter adapter = adapter(
				campaign("campaign_key", "c7", "parti_type", 7, "reward_text", "10 P"),
				campaign("campaign_key", "c23", "parti_type", 23, "reward_text", "10 P"),
				campaign("campaign_key", "c25", "parti_type", 25, "reward_text", "10 P"),
				campaign("campaign_key", "c1", "parti_type", 1, "reward_text", "10 P"),
				campaign("campaign_key", "other", "parti_type", 25, "reward_text", "10 P"));
		// Expected labels traced row by row: c7, c23 and c25 have the flag and show a participated
		// label, and c25 gets a different one. c1 also has the flag but keeps its reward text, and
		// "other" has type 25 without the flag. The label therefore needs both the flag and a
		// qualifying type.
		String[] expected = {"Done", "Done", "Rewarded", "10 P", "10 P"};
		for (int i = 0; i < expected.length; i++) {
			// trim allows for padding around the label text.
			assertEquals(expected[i], text(adapter.getView(i, null, listView), 7).trim());
		}
	}

	@Test
	public void comingSoonAndNotAvailableBadgesWithScheduleText() throws Exception {
		// Coming-soon types 1 and 2 give different badges. coming_soon_text is shown as given in
		// the view with id 5, which stays GONE for an ordinary campaign.
		CampaignListAdapter adapter = adapter(
				campaign("parti_type", 1, "is_coming_soon", true, "coming_soon_type", 1, "coming_soon_text", "Opens 10:00"),
				campaign("parti_type", 1, "is_coming_soon", true, "coming_soon_type", 2, "coming_soon_text", "Ended"),
				campaign("parti_type", 1));
		View soon = adapter.getView(0, null, listView);
		assertEquals("Soon", text(soon, 10));
		assertEquals("Opens 10:00", text(soon, 5));
		assertEquals(View.VISIBLE, soon.findViewById(5).getVisibility());

		View closed = adapter.getView(1, null, listView);
		assertEquals("Closed", text(closed, 10));
		assertEquals("Ended", text(closed, 5));

		assertEquals(View.GONE, adapter.getView(2, null, listView).findViewById(5).getVisibility());
	}

	@Test
	public void reusedRowsLoseTheComingSoonTint() throws Exception {
		Campaign soon = campaign("parti_type", 1, "is_coming_soon", true, "coming_soon_type", 1);
		Campaign open = campaign("parti_type", 1);

		CampaignListAdapter adapter = adapter(soon, open);
		View row = adapter.getView(0, null, listView);
		// A coming-soon row sets a color filter on the view with id 1. Reusing that row for an
		// open campaign must clear the filter.
		assertNotNull(((ImageView) row.findViewById(1)).getColorFilter());
		assertNull(((ImageView) adapter.getView(1, row, listView).findViewById(1)).getColorFilter());

		// The same clearing is checked on a standalone OfferItemView, bound twice through bindItem
		// without the adapter.
		OfferItemView item = OfferItemView.create(activity, 0);
		item.bindItem(item, activity, soon, true);
		assertNotNull(((ImageView) item.findViewById(1)).getColorFilter());
		item.bindItem(item, activity, open, true);
		assertNull(((ImageView) item.findViewById(1)).getColorFilter());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void rewardTextShrinksWithLength() throws Exception {
		CampaignListAdapter adapter = adapter(
				campaign("reward_text", "500 P"), campaign("reward_text", "1,200 P"), campaign("reward_text", "12,000,000 P"));
		// With the fixed density qualifiers, text sizes are predictable in pixels. Reward texts of
		// 5, 7 and 12 characters give 28, 24 and 20 px, each within half a pixel.
		int[] sizes = {28, 24, 20};
		for (int i = 0; i < sizes.length; i++) {
			TextView reward = (TextView) adapter.getView(i, null, listView).findViewById(7);
			assertEquals(sizes[i], reward.getTextSize(), 0.5f);
		}
	}
}
