/*
 * Bitmap store shared by ImageLoader and PhotosLoader: a URL-to-bitmap map, a running byte total,
 * and a limit set to a quarter of the maximum heap. PhotosLoader does the adding and the eviction.
 */
package com.welnodor.vchannel.imageloader;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MemoryCache {

	Map<String, Bitmap> cache = Collections
			.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));
	long size = 0;
	long limit = 1000000;

	public MemoryCache() {
		limit = Runtime.getRuntime().maxMemory() / 4;
		Log.i("MemoryCache", "MemoryCache will use up to " + limit / 1024. / 1024. + "MB");
	}

	public final Bitmap get(String id) {
		try {
			if (!cache.containsKey(id))
				return null;
			return cache.get(id);
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	static long sizeOf(Bitmap bitmap) {
		if (bitmap == null)
			return 0;
		// Example: a 70x70 ARGB_8888 bitmap has 280 row bytes and counts 19600 bytes.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

}
