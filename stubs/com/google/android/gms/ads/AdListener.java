// Stand-in for the Google Mobile Ads SDK's AdListener: ad callbacks that do nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
	// An ad was loaded.
	public void a() {
	}

	// A shown ad was closed.
	public void c() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
