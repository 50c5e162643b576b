/*
 * On each media status update, copies the item's content position and duration into the cast
 * player activity. The item id, playback state and session status are left unread, and every other
 * callback keeps its inherited behavior.
 */
package com.welnodor.vchannel.player;

import android.os.Bundle;
import android.support.v7.media.MediaItemStatus;
import android.support.v7.media.MediaSessionStatus;

final class CastPositionCallback extends ExtendedSessionCallback {
	final CastPlayerActivity activity;
	
	CastPositionCallback(CastPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void onMediaStatusChanged(Bundle bundle, String sessionId, MediaSessionStatus sessionStatus, String itemId, MediaItemStatus itemStatus) {
		activity.positionMs = itemStatus.getContentPosition();
		activity.durationMs = itemStatus.getContentDuration();
	}
}
