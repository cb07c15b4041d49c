/*
 * Clips an ImageView's picture to a rounded rectangle of the given corner radius, rebuilding the
 * path from the current size on each draw.
 */
package com.igaworks.adpopcorn.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * A campaign icon: an ImageView whose picture is clipped to rounded corners.
 */
public class CampaignIconView extends ImageView {
	private final int radius;
	private final Path clip = new Path();
	private final RectF bounds = new RectF();

	public CampaignIconView(Context context, int radius) {
		super(context);
		this.radius = radius;
		setScaleType(ScaleType.FIT_CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		bounds.set(0, 0, getWidth(), getHeight());
		clip.reset();
		clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
		// save and restore confine the clip to this view's own drawing.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
