/*
 * Runnable that requests item status from the cast player activity and then re-posts itself on the
 * main handler every 1000 ms, looping until it is removed from that handler.
 */
package com.welnodor.vchannel.player;

final class CastProgressUpdater implements Runnable {
	final CastPlayerActivity activity;
	
	CastProgressUpdater(CastPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void run() {
		activity.requestItemStatus();
		activity.mainHandler.postDelayed(this, 1000);
    }
}
