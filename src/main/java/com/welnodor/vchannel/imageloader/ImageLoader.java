/*
 * Loads images into ImageViews. A memory-cache hit is shown at once. Otherwise a placeholder is
 * shown and a PhotosLoader job on a five-thread pool reads the file from the disk cache or
 * downloads it. viewUrls keeps the latest URL for each view, and imageViewReused compares against
 * it so that a job whose view now wants another URL drops its result. Files are named by the URL's
 * hashCode and decoded scaled down toward 70 px.
 */
package com.welnodor.vchannel.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.welnodor.vchannel.R;
import com.welnodor.vchannel.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader {

	MemoryCache memoryCache = new MemoryCache();
	DiskCache diskCache;
	/**
	 * Weak keys let views be collected. The map is synchronized because worker threads read it
	 * through imageViewReused while displayImage writes it.
	 */
	private Map<ImageView, String> viewUrls = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	final int placeholderRes = R.drawable.video;
	ExecutorService executor;

	public ImageLoader(Context context) {
		diskCache = new DiskCache(context);
		executor = Executors.newFixedThreadPool(5);
	}

	/**
	 * Returns null when the file is missing or unreadable, since the IOException is swallowed;
	 * getBitmap treats null as a disk-cache miss.
	 */
	private static Bitmap decodeFile(File f) {
		int desWidth = 70, desHeight = 70;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The first pass reads only the dimensions and allocates no pixels.
			o.inJustDecodeBounds = true;
			FileInputStream boundsStream = new FileInputStream(f);
			BitmapFactory.decodeStream(boundsStream, null, o);
			boundsStream.close();
			// halve the sample size while both sides stay at least 70px
			int scale = 1, width_tmp = o.outWidth, height_tmp = o.outHeight;
			// Example 500x300: 250x150 passes, 125x75 passes, 62x37 fails, so scale is 4 and the
			// result is 125x75. When the bounds are unknown, the loop never runs and scale stays
			// 1.
			while (width_tmp / 2 >= desWidth && height_tmp / 2 >= desHeight) {
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			FileInputStream stream = new FileInputStream(f);
			Bitmap bitmap = BitmapFactory.decodeStream(stream, null, o2);
			stream.close();
			return bitmap;
		} catch (IOException e) {
		}
		return null;
	}

	private void queuePhoto(String url, ImageView imageView) {
		PhotoToLoad p = new PhotoToLoad(this, url, imageView);
		executor.submit(new PhotosLoader(this, p));
	}

	/**
	 * Runs on a worker thread: it tries the disk file first, or else downloads the URL into that
	 * file and decodes it. Any failure returns null, and an OutOfMemoryError also empties the
	 * memory cache.
	 */
	final Bitmap getBitmap(String url) {
		final String filename = String.valueOf(url.hashCode());
		File f = new File(diskCache.cacheDir, filename);
		Bitmap b = decodeFile(f);
		if (b != null)
			return b;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			// Both the connect and the read timeout are 30 s.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(f);
			// The body goes straight into the cache file and is decoded from there with the same
			// downscaling as a cache hit.
			StringUtil.copyStream(is, os);
			os.close();
			is.close();
			conn.disconnect();
			return decodeFile(f);
		} catch (Throwable ex) {
			ex.printStackTrace();
			if (ex instanceof OutOfMemoryError) {
				try {
					memoryCache.cache.clear();
					// Resetting size keeps the running byte total in step with the emptied map.
					memoryCache.size = 0;
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
			return null;
		}
	}

	/**
	 * Touches the view directly, so it must run on the UI thread. The URL is recorded first, so
	 * any older job queued for this view counts as reused.
	 */
	public final void displayImage(String url, ImageView imageView) {
		viewUrls.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			queuePhoto(url, imageView);
			imageView.setImageResource(placeholderRes);
		}
	}

	/**
	 * True when the view has no recorded URL or a different one, meaning its result must be
	 * dropped.
	 */
	final boolean imageViewReused(PhotoToLoad photoToLoad) {
		String tag = viewUrls.get(photoToLoad.imageView);
		if (tag == null || !tag.equals(photoToLoad.url))
			return true;
		return false;
	}
}
