/*
 * Runs on the UI thread after a player has been launched; it asks the activity to load an
 * interstitial and then hides the progress bar.
 */
package com.welnodor.vchannel.fragments;

final class HideProgressRunnable implements Runnable {
	final HomeFragment fragment;

	HideProgressRunnable(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		this.fragment.activity.loadInterstitial();
		this.fragment.hideProgress();
	}
}
