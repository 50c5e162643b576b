/*
 * Listener that HomeFragment sets on the activity's interstitial. Its c() callback calls
 * playChannel with skipAd set so the held-back item plays; a() does nothing.
 */
package com.welnodor.vchannel.fragments;

import com.google.android.gms.ads.AdListener;

final class HomeAdListener extends AdListener {
	final HomeFragment fragment;
	
	HomeAdListener(HomeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
	}

	@Override
	public final void a() {
	}

	@Override
	public final void c() {
		super.c();
		fragment.playChannel(true, false, false);
	}
}
