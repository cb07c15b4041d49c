package com.igaworks.adpopcorn.cores.common;

import android.content.Context;

import java.util.Locale;

/**
 * The texts that the offerwall screens show, in Korean for a Korean locale and in English
 * otherwise.
 */
public class AdpopcornInfo {
	private static AdpopcornInfo instance;

	public String participatedText;
	public String alternateParticipatedText;
	public String comingSoonText;
	public String notAvailableText;
	public String checkboxLabel;
	public String positiveButtonText;
	public String negativeButtonText;

	/** Campaign-type badge labels: video, participate-once and every other type. */
	public String videoTypeText;
	public String participateTypeText;
	public String actionTypeText;

	/**
	 * The context is not used; the texts depend on the default locale alone.
	 */
	public static AdpopcornInfo getInstance(Context context) {
		// Loaded once. A locale change after the first call keeps the old texts until load is
		// called again.
		if (instance == null) {
			instance = new AdpopcornInfo();
			instance.load();
		}
		return instance;
	}

	/** Picks the texts for the default locale's language. */
	public void load() {
		// Only the language is compared, so every Korean locale gets the Korean texts, whatever
		// its country.
		if ("ko".equals(Locale.getDefault().getLanguage())) {
			participatedText = "참여완료";
			alternateParticipatedText = "적립완료";
			comingSoonText = "오픈예정";
			notAvailableText = "참여불가";
			checkboxLabel = "다시 보지 않기";
			positiveButtonText = "참여하기";
			negativeButtonText = "취소";
			videoTypeText = "동영상";
			participateTypeText = "참여형";
			actionTypeText = "실행형";
		} else {
			participatedText = "Done";
			alternateParticipatedText = "Rewarded";
			comingSoonText = "Soon";
			notAvailableText = "Closed";
			checkboxLabel = "Don't show again";
			positiveButtonText = "Participate";
			negativeButtonText = "Cancel";
			videoTypeText = "Video";
			participateTypeText = "Join";
			actionTypeText = "Action";
		}
	}
}
