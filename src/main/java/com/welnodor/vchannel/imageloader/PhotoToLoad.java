/*
 * Pairs a requested URL with its target view so jobs can test whether the view still wants that
 * URL.
 */
package com.welnodor.vchannel.imageloader;

import android.widget.ImageView;

final class PhotoToLoad {
	final ImageLoader loader;
	public String url;
	public ImageView imageView;

	public PhotoToLoad(ImageLoader loader, String url, ImageView imageView) {
		this.loader = loader;
		this.url = url;
		this.imageView = imageView;
	}
}
