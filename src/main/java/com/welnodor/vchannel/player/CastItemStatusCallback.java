/*
 * Copies each item status update (item id, content position and duration) into the cast player
 * activity, then acts on the playback state. A finished item advances the content index and plays
 * the next URL, and an error state shows the invalid-video dialog. Any other state only updates
 * the fields.
 */
package com.welnodor.vchannel.player;

import android.support.v7.media.MediaItemStatus;

final class CastItemStatusCallback extends ItemStatusCallback {
	final CastPlayerActivity activity;
	
	CastItemStatusCallback(CastPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void onItemStatusChanged(String itemId, MediaItemStatus itemStatus) {
		activity.itemId = itemId;
		activity.positionMs = itemStatus.getContentPosition();
		activity.durationMs = itemStatus.getContentDuration();

		// Play next content on completion.
		if(itemStatus.getPlaybackState() == MediaItemStatus.PLAYBACK_STATE_FINISHED) {
			activity.contentIndex++;
			activity.playCurrentUrl();
		} else if(itemStatus.getPlaybackState() == MediaItemStatus.PLAYBACK_STATE_ERROR) {
			activity.showInvalidVideoDialog();
		}
    }
}
