/*
 * Worker job that fetches one bitmap, caches it while keeping the byte total under the limit, and
 * hands it to the UI thread. It stops early if the view was rebound, both before fetching and
 * before display.
 */
package com.welnodor.vchannel.imageloader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import java.util.Iterator;
import java.util.Map;

final class PhotosLoader implements Runnable {
	PhotoToLoad photo;
	final ImageLoader loader;

	PhotosLoader(ImageLoader loader, PhotoToLoad photoToLoad) {
		this.loader = loader;
		this.photo = photoToLoad;
	}

	@Override
	public final void run() {
		if (loader.imageViewReused(photo))
			return;
		Bitmap bitmap = loader.getBitmap(photo.url);
		MemoryCache memoryCache = loader.memoryCache;
		String id = photo.url;
		try {
			// Replacing an entry first subtracts the old bitmap's size so it is not counted twice.
			if (memoryCache.cache.containsKey(id))
				memoryCache.size -= MemoryCache.sizeOf(memoryCache.cache.get(id));
			// A null bitmap is stored too and counts 0 bytes; MemoryCache.get then returns null,
			// so the URL is fetched again next time.
			memoryCache.cache.put(id, bitmap);
			memoryCache.size += MemoryCache.sizeOf(bitmap);
			Log.i("MemoryCache", "cache size=" + memoryCache.size + " length="
					+ memoryCache.cache.size());
			if (memoryCache.size > memoryCache.limit) {
				// evict least recently used entries until under the limit
				Iterator<Map.Entry<String, Bitmap>> iter = memoryCache.cache
						.entrySet().iterator();
				// Iteration goes from least recently used. With limit 100 and entries of 60, 30
				// and 40 (total 130), the 60 is dropped and the loop stops at 70.
				while (iter.hasNext()) {
					Map.Entry<String, Bitmap> entry = iter.next();
					memoryCache.size -= MemoryCache.sizeOf(entry.getValue());
					iter.remove();
					if (memoryCache.size <= memoryCache.limit)
						break;
				}
				Log.i("MemoryCache", "Clean cache. New size "
						+ memoryCache.cache.size());
			}
		} catch (Throwable th) {
			th.printStackTrace();
		}
		if (loader.imageViewReused(photo))
			return;
		PhotoDisplayRunnable runnable = new PhotoDisplayRunnable(loader,
				bitmap, photo);
		((Activity) photo.imageView.getContext()).runOnUiThread(runnable);
	}
}
