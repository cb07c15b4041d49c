package com.igaworks.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

public class RecycleUtils {
	/**
	 * Lets go of the drawables and bitmaps of a torn-down view tree: each drawable loses its
	 * callback to the view, and views drop their backgrounds, images and children. A null root is
	 * allowed.
	 */
	public static void recursiveRecycle(View root) {
		if (root == null) return;

		release(root.getBackground());
		root.setBackground(null);

		if (root instanceof ImageView) {
			ImageView imageView = (ImageView) root;
			release(imageView.getDrawable());
			imageView.setImageDrawable(null);
		}

		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			// Children are released while getChildAt still finds them. AdapterView.removeAllViews
			// throws, which is why the check below exists.
			for (int i = 0; i < group.getChildCount(); i++) {
				recursiveRecycle(group.getChildAt(i));
			}
			// An AdapterView manages its own children.
			if (!(root instanceof AdapterView)) {
				group.removeAllViews();
			}
		}
	}

	private static void release(Drawable drawable) {
		// Clearing the callback breaks the drawable's reference back to the view, so a drawable
		// held elsewhere no longer keeps the view alive.
		if (drawable != null) drawable.setCallback(null);
	}
}
