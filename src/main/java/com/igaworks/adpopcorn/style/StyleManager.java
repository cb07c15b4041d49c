/*
 * Keeps one shared map of named colours, filled with defaults when the instance is first made.
 * getColor parses the named string into a colour int each time it is called. The views and badges
 * look up their colours by these names.
 */
package com.igaworks.adpopcorn.style;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

/**
 * The offerwall's colours by name, as "#rrggbb" strings.
 */
public class StyleManager {
	/**
	 * Made on the first getInstance call, without locking.
	 */
	private static StyleManager instance;

	private final Map<String, String> colors = new HashMap<String, String>();

	private StyleManager() {
		// The theme colour also fills the radio and checkbox marks, and several reward and dialog
		// keys share the same blue.
		colors.put("OFFERWALL_THEME_COLOR", "#1c7ed6");
		colors.put("REWARD_VIEW_LINE_COLOR", "#1c7ed6");
		colors.put("REWARD_VIEW_TEXT_COLOR", "#1c7ed6");
		colors.put("REWARD_VIEW_CHECKED_TEXT_COLOR", "#ffffff");
		colors.put("COMING_SOON_BADGE_LINE_COLOR", "#868e96");
		colors.put("COMING_SOON_BADGE_TEXT_COLOR", "#495057");
		colors.put("OTHER_TYPE_BADGE_COLOR", "#2b8a3e");
		colors.put("CAMPAIGN_DIALOG_TOP_LAYOUT_BG_COLOR", "#f1f3f5");
		colors.put("CAMPAIGN_DIALOG_BOTTOM_LAYOUT_BG_COLOR", "#ffffff");
		colors.put("CAMPAIGN_DIALOG_TITLE_TEXT_COLOR", "#212529");
		colors.put("CAMPAIGN_DIALOG_REWARD_VIEW_LINE_COLOR", "#1c7ed6");
		colors.put("CAMPAIGN_DIALOG_REWARD_VIEW_TEXT_COLOR", "#1c7ed6");
		colors.put("CAMPAIGN_DIALOG_POSITIVE_BTN_BG_COLOR", "#1c7ed6");
		colors.put("CAMPAIGN_DIALOG_POSITIVE_BTN_TEXT_COLOR", "#ffffff");
		colors.put("CAMPAIGN_DIALOG_NEGATIVE_BTN_BG_COLOR", "#ffffff");
		colors.put("CAMPAIGN_DIALOG_NEGATIVE_BTN_LINE_COLOR", "#adb5bd");
		colors.put("CAMPAIGN_DIALOG_NEGATIVE_BTN_TEXT_COLOR", "#495057");
		colors.put("COMMON_DIALOG_POSITIVE_BTN_BG_COLOR", "#1c7ed6");
		colors.put("COMMON_DIALOG_POSITIVE_BTN_TEXT_COLOR", "#ffffff");
		colors.put("COMMON_DIALOG_NEGATIVE_BTN_BG_COLOR", "#ffffff");
		colors.put("COMMON_DIALOG_NEGATIVE_BTN_LINE_COLOR", "#adb5bd");
		colors.put("COMMON_DIALOG_NEGATIVE_BTN_TEXT_COLOR", "#495057");
	}

	public static StyleManager getInstance() {
		if (instance == null) {
			instance = new StyleManager();
		}
		return instance;
	}

	public String getColorString(String key) {
		return colors.get(key);
	}

	public int getColor(String key) {
		// Only the names put in the constructor are in the map.
		return Color.parseColor(getColorString(key));
	}
}
