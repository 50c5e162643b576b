/*
 * Runnable that, while the progress text is visible, advances the load percentage, shows it and
 * reschedules itself. Once the value reaches 100 it stops and leaves the last shown text in place.
 */
package com.welnodor.vchannel.player;

import android.view.View;

final class CastLoadingTextUpdater implements Runnable {
	final CastPlayerActivity activity;
	
	CastLoadingTextUpdater(CastPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void run() {
		if(activity.progressText.getVisibility() == View.VISIBLE) {
			int progress = activity.advanceLoadProgress();
			if(progress < 100) {
				activity.progressText.setText(progress + "% Loaded");
				activity.scheduleProgressUpdate();
			}	
		}
    }
}
