package com.igaworks.adpopcorn.style;

import android.widget.AbsListView;

/**
 * A host's own offerwall row. layoutResId 0 keeps the built-in row; otherwise the view ids name
 * the views of that layout to bind, 0 where the layout has no such view.
 */
public class APCustomOfferwallLayout {
	/**
	 * Static fields, so a value set here applies to every offerwall list in the process until it
	 * is set again.
	 */
	public static int layoutResId = 0;

	public static int backgroundLayoutResId = 0;
	public static int campaignIconIvResId = 0;
	public static int videoIconIvResId = 0;
	public static int titleTvResId = 0;
	public static int scheduleTvResId = 0;
	public static int rewardTvResId = 0;
	public static int badgeIconIvResId = 0;
	public static int partiTypeTvResId = 0;
	public static int conditionTvResId = 0;

	/** The row height in px. */
	public static int height = AbsListView.LayoutParams.WRAP_CONTENT;
}
