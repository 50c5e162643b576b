/*
 * Shows the given banner view from the a() override, but only while the view is GONE, and sets the
 * view back to GONE whenever an ad fails to load.
 */
package com.welnodor.vchannel.player;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

final class CastAdListener extends AdListener {
	final CastPlayerActivity activity;
	private final AdView adView;
	
	CastAdListener(CastPlayerActivity activity, AdView adView) {
		this.activity = activity;
		this.adView = adView;
	}
	
	@Override
	public final void a() {
		if(adView.getVisibility() == View.GONE) {
			adView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onAdFailedToLoad(int errorCode) {
		adView.setVisibility(View.GONE);
	}
}
