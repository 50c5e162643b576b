/*
 * Chooses the folder for downloaded images: TTImages_cache on external storage when that storage
 * is mounted, otherwise the app's internal cache directory, creating it when absent.
 */
package com.welnodor.vchannel.imageloader;

import android.content.Context;

import java.io.File;

public final class DiskCache {

	File cacheDir;

	public DiskCache(Context context) {
		if (android.os.Environment.getExternalStorageState()
				.equals(android.os.Environment.MEDIA_MOUNTED)) {
			cacheDir = new File(android.os.Environment
					.getExternalStorageDirectory(),
					"TTImages_cache");
		} else {
			cacheDir = context.getCacheDir();
		}
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}
}
