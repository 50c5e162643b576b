// Stand-in for the Vungle Publisher SDK's VunglePub: never fetches or plays a video ad; listeners are kept but never called.
package com.vungle.publisher;

import android.content.Context;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class VunglePub {
	private static final VunglePub INSTANCE = new VunglePub();

	private final List<EventListener> eventListeners = new CopyOnWriteArrayList<EventListener>();
	private volatile String appId;

	private VunglePub() {
	}

	public static VunglePub getInstance() {
		return INSTANCE;
	}

	// Records the app id; no ad is fetched.
	public void init(Context context, String appId) {
		this.appId = appId;
	}

	public boolean isAdPlayable() {
		// Always false here; the SDK reports true once an ad is ready.
		return false;
	}

	// Nothing is ever playable, so nothing plays.
	public void playAd() {
	}

	// Replaces the kept listeners with these.
	public void setEventListeners(EventListener... listeners) {
		eventListeners.clear();
		if (listeners != null) {
			eventListeners.addAll(Arrays.asList(listeners));
		}
	}

	public void clearEventListeners() {
		eventListeners.clear();
	}

	public void onPause() {
	}

	public void onResume() {
	}
}
