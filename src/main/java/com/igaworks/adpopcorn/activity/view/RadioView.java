/*
 * Draws a radio mark in the theme colour, read once in the constructor: a stroked ring inside the
 * padded area, plus a filled centre dot while selected. setChecked just sets the selected state.
 */
package com.igaworks.adpopcorn.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.igaworks.adpopcorn.style.StyleManager;

/**
 * A radio mark in the theme colour: a ring, filled when checked. The checked state is the view's
 * selected state.
 */
public class RadioView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RadioView(Context context) {
		super(context);
		paint.setColor(StyleManager.getInstance().getColor("OFFERWALL_THEME_COLOR"));
	}

	public void setChecked(boolean checked) {
		setSelected(checked);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2f;
		// The ring sits at r minus half the stroke so the stroke stays inside. E.g. 40x40, no
		// padding: r 20, stroke 4, ring 18, dot 10.
		float r = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float stroke = Math.max(1f, r / 5f);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		canvas.drawCircle(cx, cy, r - stroke / 2f, paint);
		if (isSelected()) {
			paint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(cx, cy, r / 2f, paint);
		}
	}
}
