/*
 * Builds an offerwall screen from a fixed JSON array of campaigns: onCreate parses each element
 * into a Campaign, hands the list to a CampaignListAdapter shown in a ListView, and opens a
 * CampaignDialog for the tapped row. The dialog's click listener dismisses it, and onDestroy has
 * the adapter recycle its views. listView, adapter and dialog are package-visible so a test can
 * read the rows and the open dialog.
 */
package com.igaworks.adpopcorn.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.igaworks.adpopcorn.activity.campaign.list.CampaignListAdapter;
import com.igaworks.adpopcorn.activity.dialog.CampaignDialog;
import com.igaworks.adpopcorn.activity.dialog.PopupDialogs;
import com.igaworks.adpopcorn.cores.common.AdpopcornInfo;
import com.igaworks.adpopcorn.cores.model.Campaign;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * A host app's offerwall screen: a list of campaigns, and a tap on one opens its campaign dialog.
 */
public class OfferwallExampleActivity extends Activity {
	/**
	 * Three campaigns: a video type (16) with badge 1, a participate-once type (7) with badge 2,
	 * and one marked coming soon (type 1) with its schedule text and no badge.
	 */
	static final String CAMPAIGNS_JSON = "["
			+ "{\"campaign_key\":\"ck_video\",\"title\":\"Watch the new trailer\",\"reward_text\":\"50 P\",\"parti_type\":16,"
			+ "\"badge_type\":1,\"description\":\"Watch the whole trailer to get 50 points.\"},"
			+ "{\"campaign_key\":\"ck_join\",\"title\":\"Join the fan club\",\"reward_text\":\"1,200 P\",\"parti_type\":7,"
			+ "\"badge_type\":2,\"description\":\"Sign up once and get 1,200 points.\"},"
			+ "{\"campaign_key\":\"ck_soon\",\"title\":\"Spring festival quiz\",\"reward_text\":\"300 P\",\"parti_type\":1,"
			+ "\"is_coming_soon\":true,\"coming_soon_type\":1,\"coming_soon_text\":\"Opens 03/01 10:00\"}]";

	ListView listView;
	CampaignListAdapter adapter;
	/**
	 * Replaced on each tap; the dismiss listener reads this field, so it always closes the newest
	 * dialog.
	 */
	CampaignDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final List<Campaign> campaigns = new ArrayList<Campaign>();
		try {
			JSONArray array = new JSONArray(CAMPAIGNS_JSON);
			for (int i = 0; i < array.length(); i++) {
				campaigns.add(new Campaign(array.getJSONObject(i)));
			}
		} catch (Exception e) {
			// A parse failure stops onCreate, since the screen has nothing to show without its
			// campaigns.
			throw new IllegalStateException(e);
		}

		listView = new ListView(this);
		adapter = new CampaignListAdapter(this, campaigns, AdpopcornInfo.getInstance(this), false, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog = new CampaignDialog(OfferwallExampleActivity.this, PopupDialogs.getThemeStyle(OfferwallExampleActivity.this),
						campaigns.get(position), AdpopcornInfo.getInstance(OfferwallExampleActivity.this), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						}, false);
				dialog.show();
			}
		});
		setContentView(listView);
	}

	@Override
	protected void onDestroy() {
		// Runs before super.onDestroy, while the activity still holds the list's views.
		adapter.recycleViews();
		super.onDestroy();
	}
}
