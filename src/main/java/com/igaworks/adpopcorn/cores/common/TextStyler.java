package com.igaworks.adpopcorn.cores.common;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.igaworks.adpopcorn.style.StyleManager;

public class TextStyler {
	/**
	 * Sets text, size (size x scale px), colour, typeface and style, gravity, line limit and
	 * ellipsis in one call. A null typeface keeps the view's own, Gravity.NO_GRAVITY keeps the
	 * view's, maxLines 0 lifts the limit and a null truncateAt turns ellipsis off; bold adds BOLD
	 * to typefaceStyle.
	 */
	public static void applyTextStyle(TextView textView, String text, int size, int typefaceStyle, int color, Typeface typeface,
			int gravity, int maxLines, TextUtils.TruncateAt truncateAt, boolean bold, double scale) {
		textView.setText(text);
		// COMPLEX_UNIT_PX takes the value as raw pixels: size 28 at scale 1.5 gives 42 px.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (size * scale));
		textView.setTextColor(color);
		// Typeface.create applies typefaceStyle to the given typeface, or to the view's current
		// one when null is passed.
		textView.setTypeface(Typeface.create(typeface != null ? typeface : textView.getTypeface(), bold ? typefaceStyle | Typeface.BOLD : typefaceStyle));
		if (gravity != Gravity.NO_GRAVITY) textView.setGravity(gravity);
		// Integer.MAX_VALUE stands for no limit, for maxLines 0 or below.
		textView.setMaxLines(maxLines > 0 ? maxLines : Integer.MAX_VALUE);
		textView.setEllipsize(truncateAt);
	}

	private static boolean isVideo(int partiType) {
		// These type numbers match the list in Campaign.getPartiType; change both together.
		return partiType == 16 || partiType == 26 || partiType == 27;
	}

	private static boolean isParticipateOnce(int partiType) {
		return partiType == 7 || partiType == 23 || partiType == 25;
	}

	/** The badge label of a campaign type. */
	public static String getPartiTypeText(AdpopcornInfo info, int partiType) {
		if (isVideo(partiType)) return info.videoTypeText;
		if (isParticipateOnce(partiType)) return info.participateTypeText;
		return info.actionTypeText;
	}

	/**
	 * White for every type, on each of the badge fills below.
	 */
	public static int getPartiTypeTextColor(int partiType) {
		return Color.WHITE;
	}

	/** Badge fill: red for video, blue for participate-once, the style's colour for the rest. */
	public static int getPartiTypeBackgroundColor(int partiType) {
		if (isVideo(partiType)) return Color.parseColor("#e03131");
		if (isParticipateOnce(partiType)) return Color.parseColor("#1c7ed6");
		// Every type outside the two groups takes the style's colour.
		return StyleManager.getInstance().getColor("OTHER_TYPE_BADGE_COLOR");
	}
}
