/*
 * Negative-button handler for the play-without-Wi-Fi prompt; it does nothing, so lastAcceptTime
 * stays unchanged and nothing plays.
 */
package com.welnodor.vchannel.fragments;

import android.content.DialogInterface;

final class DeclineListener implements DialogInterface.OnClickListener {
	final HomeFragment fragment;

	DeclineListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
