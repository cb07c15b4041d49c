/*
 * Draws a square checkbox in the theme colour, read on every draw: an outlined box when
 * unselected, or a filled box with a white two-line check mark when selected.
 */
package com.igaworks.adpopcorn.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.igaworks.adpopcorn.style.StyleManager;

/**
 * A checkbox in the theme colour: an outlined box, filled with a white check mark when the view
 * is selected.
 */
public class ToggleView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ToggleView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight();
		// The stroke is a twelfth of the shorter side, at least 1 px, and the box is inset by half
		// of it. E.g. 48x48: stroke 4, box from 2 to 46.
		float stroke = Math.max(1f, Math.min(w, h) / 12f);
		paint.setColor(StyleManager.getInstance().getColor("OFFERWALL_THEME_COLOR"));
		paint.setStrokeWidth(stroke);
		paint.setStyle(isSelected() ? Paint.Style.FILL : Paint.Style.STROKE);
		canvas.drawRect(stroke / 2f, stroke / 2f, w - stroke / 2f, h - stroke / 2f, paint);
		if (isSelected()) {
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawLine(w * 0.25f, h * 0.5f, w * 0.45f, h * 0.7f, paint);
			canvas.drawLine(w * 0.45f, h * 0.7f, w * 0.75f, h * 0.3f, paint);
		}
	}
}
