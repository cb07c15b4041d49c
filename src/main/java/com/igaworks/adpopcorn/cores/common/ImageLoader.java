package com.igaworks.adpopcorn.cores.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads campaign images from http(s) and file URLs off the main thread and hands them back on
 * the main thread, keeping recent ones in a memory cache.
 */
public class ImageLoader {
	public interface ImageLoadListener {
		/** Called on the main thread; bitmap is null when the image could not be loaded. */
		void onLoaded(Bitmap bitmap);
	}

	/**
	 * Two worker threads shared by every load; further requests wait in the executor's queue.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(2);
	private static LruCache<String, Bitmap> cache;

	/** Prepares the cache, an eighth of the heap. loadImage works without it too. */
	public static synchronized void init(Context context) {
		if (cache == null) {
			// Sized in bytes, since sizeOf returns each bitmap's byte count: a 256 MB heap gives a
			// 32 MB cache.
			cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					return bitmap.getByteCount();
				}
			};
		}
	}

	/**
	 * Fetches url, scales it to width x height when both are above 0, and hands it to listener,
	 * or with no listener sets it on imageView. A null or empty url loads nothing. A view whose
	 * tag is another URL string has been rebound meanwhile and is left alone.
	 */
	public static void loadImage(Context context, final String url, final ImageView imageView, final int width, final int height, final ImageLoadListener listener) {
		if (url == null || url.length() == 0) return;
		init(context);
		// The size is part of the key, so one URL at two sizes is fetched and cached twice, as
		// "a.png#96x96" and "a.png#0x0".
		final String key = url + "#" + width + "x" + height;
		// Bound to the main looper, so results land on the main thread whichever thread called.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = cache.get(key);
				if (bitmap == null) {
					bitmap = fetch(url, width, height);
					// Failed loads are not cached, so the next call for the same key fetches
					// again.
					if (bitmap != null) cache.put(key, bitmap);
				}
				final Bitmap result = bitmap;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onLoaded(result);
						} else if (result != null && imageView != null) {
							Object tag = imageView.getTag();
							// A view with no String tag takes any result; a view tagged with a URL
							// takes this image only when the tag equals url.
							if (!(tag instanceof String) || url.equals(tag)) imageView.setImageBitmap(result);
						}
					}
				});
			}
		});
	}

	private static Bitmap fetch(String url, int width, int height) {
		try (InputStream in = new URL(url).openStream()) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap != null && width > 0 && height > 0) {
				// Scaled to exactly width x height, so the aspect ratio is not kept.
				bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			}
			return bitmap;
		} catch (Exception e) {
			// A malformed URL, a network error or undecodable data all give null.
			return null;
		}
	}
}
