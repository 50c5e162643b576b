package com.welnodor.vchannel;

/**
 * Told by ConfigLoader, on the main thread, whether the app's config could be loaded.
 */
public interface ConfigListener {

	/**
	 * Called after every config field has been set.
	 */
	public void onConfigLoaded();

	/**
	 * Called when no config address gave a document that parses.
	 */
	public void onConfigFailed();
}
