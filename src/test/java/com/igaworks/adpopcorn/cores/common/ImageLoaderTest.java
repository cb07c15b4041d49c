/*
 * Robolectric tests for ImageLoader.loadImage, which fetches an image from a URL in the background
 * and hands the bitmap to an ImageView, a listener or both. One test loads a PNG from a file: URL
 * into a view at a requested size. The other serves a PNG over a loopback HTTP server to a
 * listener, and checks that a missing file gives the listener null.
 */
package com.igaworks.adpopcorn.cores.common;

import static com.igaworks.adpopcorn.TestViews.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();

	private static byte[] png(int width, int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The PNG is an all-black RGB image of the given size, encoded with the JVM's ImageIO.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	private static Bitmap shown(ImageView view) {
		return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void fileUrlIsScaledOntoTheView() throws Exception {
		File file = folder.newFile("icon.png");
		Files.write(file.toPath(), png(10, 10));
		ImageView view = new ImageView(app);
		// The 10 by 10 source is expected at exactly 32 by 24, so the requested width and height
		// are applied even when they change the aspect ratio.
		ImageLoader.loadImage(app, file.toURI().toString(), view, 32, 24, null);
		idleUntil(() -> shown(view) != null);
		assertEquals(32, shown(view).getWidth());
		assertEquals(24, shown(view).getHeight());
	}

	@Test
	public void loopbackUrlReachesTheListenerAndAMissingOneGivesNull() throws Exception {
		byte[] image = png(20, 12);
		// Port 0 lets the system pick a free port, which is read back through getAddress when
		// building the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/cover.png", exchange -> {
			exchange.sendResponseHeaders(200, image.length);
			exchange.getResponseBody().write(image);
			exchange.close();
		});
		server.start();
		try {
			Bitmap[] loaded = new Bitmap[1];
			// With a null view and zero sizes, the listener gets the bitmap at its own 20-pixel
			// width.
			ImageLoader.loadImage(app, "http://127.0.0.1:" + server.getAddress().getPort() + "/cover.png", null, 0, 0, b -> loaded[0] = b);
			idleUntil(() -> loaded[0] != null);
			assertEquals(20, loaded[0].getWidth());

			boolean[] called = {false};
			// A file URL that does not exist still calls the listener, with null. That is why
			// called is tracked apart from the bitmap.
			ImageLoader.loadImage(app, new File(folder.getRoot(), "missing.png").toURI().toString(), null, 0, 0, b -> {
				called[0] = true;
				loaded[0] = b;
			});
			idleUntil(() -> called[0]);
			assertNull(loaded[0]);
		} finally {
			// Stopping in finally keeps a failed assertion from leaving the server bound.
			server.stop(0);
		}
	}
}
