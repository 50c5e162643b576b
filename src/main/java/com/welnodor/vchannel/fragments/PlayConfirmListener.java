/*
 * Yes-button handler for the play-without-Wi-Fi prompt: it stamps lastAcceptTime, which opens a
 * three-hour window, then shows progress and plays the current channel.
 */
package com.welnodor.vchannel.fragments;

import android.content.DialogInterface;

import java.util.Date;

final class PlayConfirmListener implements DialogInterface.OnClickListener {
	final HomeFragment fragment;

	PlayConfirmListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		fragment.lastAcceptTime = new Date().getTime();
		fragment.showProgress();
		fragment.playChannel(false, false, false);
	}
}
