/*
 * Listener that AdTopFragment puts on each new banner; its a() callback turns the banner from GONE
 * to VISIBLE and leaves any other visibility alone.
 */
package com.welnodor.vchannel.fragments;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

final class AdTopListener extends AdListener {
	private final AdView adView;
	final AdTopFragment fragment;

	AdTopListener(AdTopFragment fragment, AdView adView) {
		this.fragment = fragment;
		this.adView = adView;
	}

	@Override
	public final void a() {
		if (adView.getVisibility() == View.GONE)
			adView.setVisibility(View.VISIBLE);
	}

}
