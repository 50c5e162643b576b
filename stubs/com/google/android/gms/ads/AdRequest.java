// Stand-in for the Google Mobile Ads SDK's AdRequest: a plain value naming the test devices; nothing is ever sent.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AdRequest {
	// Test-device id that stands for the emulator.
	public static final String a = "EMULATOR";

	private final List<String> testDevices;

	private AdRequest(List<String> testDevices) {
		this.testDevices = Collections.unmodifiableList(new ArrayList<String>(testDevices));
	}

	public static final class Builder {
		private final List<String> testDevices = new ArrayList<String>();

		// Adds a test-device id.
		public Builder a(String testDeviceId) {
			testDevices.add(testDeviceId);
			return this;
		}

		// Builds the request.
		public AdRequest a() {
			return new AdRequest(testDevices);
		}
	}
}
