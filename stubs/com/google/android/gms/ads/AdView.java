// Stand-in for the Google Mobile Ads SDK's AdView: never loads an ad; a load request reports a failed load to its listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
	// Error code for "no fill": the request went through but there was no ad.
	private static final int NO_FILL = 3;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private AdSize adSize;
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	// Destroy: the view is done with, so a load still pending reports to no one.
	public void destroy() {
		adListener = null;
	}

	// Load: there is never an ad, so the listener set at delivery time hears of a failed load on the main thread.
	public void a(AdRequest request) {
		// Ad size and unit id are not checked here; the SDK throws IllegalStateException when
		// either is unset.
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
}
