// Stand-in for the Google Mobile Ads SDK's InterstitialAd: never loads or shows an ad; a load request reports a failed load to its listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
	// Error code for "no fill": the request went through but there was no ad.
	private static final int NO_FILL = 3;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	// Ad unit id.
	public String a() {
		return adUnitId;
	}

	public void a(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	// Is an ad loaded: never.
	public boolean b() {
		return false;
	}

	// Load: the listener set at delivery time hears of a failed load on the main thread.
	public void a(AdRequest request) {
		// The ad unit id is not checked here; the SDK throws when it is unset.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				AdListener listener = adListener;
				if (listener != null) {
					listener.onAdFailedToLoad(NO_FILL);
				}
			}
		});
	}

	// Show: nothing is ever loaded, so nothing is shown.
	public void c() {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}
}
