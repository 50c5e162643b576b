/*
 * Runnable that hides the cast player activity's media controller each time it runs.
 */
package com.welnodor.vchannel.player;

final class CastHideControlsTask implements Runnable {
	final CastPlayerActivity activity;
	
	CastHideControlsTask(CastPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.mediaController.hide();
	}
}
