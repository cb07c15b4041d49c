package com.igaworks.adpopcorn.cores.common;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Scales of the screen against the 720 x 1280 px design that the layouts are drawn in, read from
 * the system display metrics at each call.
 */
public class ScreenScale {
	private static DisplayMetrics metrics() {
		return Resources.getSystem().getDisplayMetrics();
	}

	/** The shorter side over the design's 720. */
	public static double getRawWidthScale() {
		DisplayMetrics m = metrics();
		// min and max make both scales the same in portrait and landscape: 1080 x 1920 gives 1.5
		// either way.
		return Math.min(m.widthPixels, m.heightPixels) / 720d;
	}

	/** The longer side over the design's 1280. */
	public static double getRawHeightScale() {
		DisplayMetrics m = metrics();
		return Math.max(m.widthPixels, m.heightPixels) / 1280d;
	}

	/**
	 * The scale the layouts apply across: the smaller raw scale, so that the design keeps its
	 * shape.
	 */
	public static double getWidthScale() {
		// On 1080 x 2400 the raw scales are 1.5 and 1.875, so the layouts use 1.5.
		return Math.min(getRawWidthScale(), getRawHeightScale());
	}

	public static double getHeightScale() {
		// Equal to the width scale, so the design is scaled by the same factor in both directions.
		return getWidthScale();
	}

	public static double getDensity() {
		return metrics().density;
	}

	/**
	 * The font-scaled density over the reference density: 1.0 on the design screen at the
	 * default font scale, so that text sizes given in design px stay design px and still follow
	 * the user's font scale.
	 */
	public static double getScaledDensity() {
		// A scaledDensity of 3.0 (density 3 at the default font scale) gives 1.5.
		return metrics().scaledDensity / getReferenceDensity();
	}

	/** The density the 720-wide design is drawn for. */
	public static double getReferenceDensity() {
		return 2.0;
	}
}
