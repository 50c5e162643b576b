// Stand-in for Google Analytics' entry point: hands out trackers that log their events.
package com.google.android.gms.a;

import android.content.Context;

public final class a_2 {
	private static a_2 instance;

	private a_2() {
	}

	// The one instance for the process.
	public static synchronized a_2 a(Context context) {
		if (instance == null) {
			instance = new a_2();
		}
		return instance;
	}

	// A tracker for the given tracking id.
	public f a(String trackingId) {
		return new f(trackingId);
	}
}
