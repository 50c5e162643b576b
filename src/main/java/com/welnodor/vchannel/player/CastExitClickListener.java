/*
 * Dialog button handler that finishes the cast player activity and then cancels the clicked
 * dialog, whichever button was pressed.
 */
package com.welnodor.vchannel.player;

import android.content.DialogInterface;

final class CastExitClickListener implements DialogInterface.OnClickListener {
	final CastPlayerActivity activity;
	
	CastExitClickListener(CastPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
		dialog.cancel();
	}
}
