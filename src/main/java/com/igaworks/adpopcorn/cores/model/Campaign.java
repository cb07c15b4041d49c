package com.igaworks.adpopcorn.cores.model;

import org.json.JSONObject;

/**
 * One offerwall campaign, read from the server's JSON object for it.
 */
public class Campaign {
	/**
	 * All fields are final, so a Campaign does not change after it is read.
	 */
	private final String campaignKey;
	private final String title;
	private final String iconUrl;
	private final String imageUrl;
	private final String description;
	private final String condition;
	private final String rewardText;
	private final int partiType;
	private final int badgeType;
	private final boolean comingSoon;
	private final int comingSoonType;
	private final String comingSoonText;
	private final boolean firstItemMark;

	/**
	 * The opt methods give "" for a missing string, 0 for a missing or non-numeric int and false
	 * for a missing boolean, so the constructor throws no JSONException.
	 */
	public Campaign(JSONObject json) {
		campaignKey = json.optString("campaign_key");
		title = json.optString("title");
		iconUrl = json.optString("icon_url");
		imageUrl = json.optString("image_url");
		description = json.optString("description");
		condition = json.optString("condition");
		rewardText = json.optString("reward_text");
		partiType = json.optInt("parti_type");
		badgeType = json.optInt("badge_type");
		comingSoon = json.optBoolean("is_coming_soon");
		comingSoonType = json.optInt("coming_soon_type");
		comingSoonText = json.optString("coming_soon_text");
		firstItemMark = json.optBoolean("has_first_item_mark");
	}

	public String getCampaignKey() {
		return campaignKey;
	}

	public String getTitle() {
		return title;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getDescription() {
		return description;
	}

	public String getCondition() {
		return condition;
	}

	public String getRewardText() {
		return rewardText;
	}

	/** The campaign type: 16, 26, 27 video; 7, 23, 25 participate once; others the rest. */
	public int getPartiType() {
		return partiType;
	}

	/** 1 new, 2 hot, 3 end, 0 none. */
	public int getBadgeType() {
		return badgeType;
	}

	/** True while the campaign is not open for participation. */
	public boolean isComingSoon() {
		return comingSoon;
	}

	/** 1 coming soon; other values not available. */
	public int getComingSoonType() {
		return comingSoonType;
	}

	/** The schedule text shown with the coming-soon or not-available badge. */
	public String getComingSoonText() {
		return comingSoonText;
	}

	public boolean hasFirstItemMark() {
		return firstItemMark;
	}
}
