// Stand-in for the Google Mobile Ads SDK's AdSize: the banner sizes the app names; nothing is ever laid out at them.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize c = new AdSize();
	public static final AdSize e = new AdSize();
	public static final AdSize g = new AdSize();

	private AdSize() {
	}
}
