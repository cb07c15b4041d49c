package com.igaworks.adpopcorn.cores;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.InputStream;

public class AssetImageLoader {
	/**
	 * Decodes the asset at path and shows it on imageView: as its background when asBackground is
	 * true, else as its image. A missing asset leaves the view as it is.
	 */
	public static void loadAssetImage(Context context, String path, ImageView imageView, boolean asBackground) {
		// try-with-resources closes the asset stream whether decoding succeeds or fails.
		try (InputStream in = context.getAssets().open(path)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (asBackground) {
				imageView.setBackground(new BitmapDrawable(context.getResources(), bitmap));
			} else {
				imageView.setImageBitmap(bitmap);
			}
		} catch (Exception e) {
			// An asset that cannot be opened is logged here, and the view keeps what it showed.
			e.printStackTrace();
		}
	}
}
