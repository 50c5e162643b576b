/*
 * A Robolectric shadow for the hidden PackageMonitor class that turns every register overload and
 * unregister into a no-op, so ShareActionProvider can register one without reaching the package
 * manager. It applies only to tests whose Robolectric configuration lists this shadow.
 */
package com.welnodor.vchannel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * ShareActionProvider registers a PackageMonitor, which Robolectric's package manager can't take.
 */
@Implements(className = "com.android.internal.content.PackageMonitor", isInAndroidSdk = false)
public class NoPackageMonitor {

	@Implementation
	protected void register(Context context, Looper thread, boolean externalStorage) {
	}

	@Implementation
	protected void register(Context context, Looper thread, UserHandle user, boolean externalStorage) {
	}

	@Implementation
	protected void register(Context context, UserHandle user, Handler handler) {
	}

	/**
	 * unregister is emptied as well, so it does not look for a registration that the no-op
	 * register never made.
	 */
	@Implementation
	protected void unregister() {
	}
}
