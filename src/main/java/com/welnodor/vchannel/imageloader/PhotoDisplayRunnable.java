/*
 * Runs on the UI thread to put a loaded bitmap into its view, or the placeholder when loading
 * failed, unless the view now wants another URL.
 */
package com.welnodor.vchannel.imageloader;

import android.graphics.Bitmap;

final class PhotoDisplayRunnable implements Runnable {
	Bitmap bitmap;
	PhotoToLoad photo;
	final ImageLoader loader;

	public PhotoDisplayRunnable(ImageLoader loader, Bitmap bitmap, PhotoToLoad photo) {
		this.loader = loader;
		this.bitmap = bitmap;
		this.photo = photo;
	}

	@Override
	public final void run() {
		// Checked again because the view may have been rebound after the worker's last check.
		if (loader.imageViewReused(photo))
			return;
		if (bitmap != null)
			photo.imageView.setImageBitmap(bitmap);
		else
			photo.imageView.setImageResource(loader.placeholderRes);
	}
}
