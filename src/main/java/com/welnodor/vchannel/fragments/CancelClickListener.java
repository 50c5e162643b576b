/*
 * Neutral-button handler for HomeFragment's shared alert dialog; a click only cancels the dialog.
 */
package com.welnodor.vchannel.fragments;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final HomeFragment fragment;

	CancelClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
