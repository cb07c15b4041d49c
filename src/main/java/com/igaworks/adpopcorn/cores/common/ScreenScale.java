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
		return Math.min(getRawWidthScale(), getRawHeightScale());
	}

	public static double getHeightScale() {
		return getWidthScale();
	}

	public static double getDensity() {
		return metrics().density;
	}

	public static double getScaledDensity() {
		return metrics().scaledDensity;
	}

	/** The density the 720-wide design is drawn for. */
	public static double getReferenceDensity() {
		return 2.0;
	}
}
