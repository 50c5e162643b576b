/*
 * Registered by the CastSession constructor; each broadcast's session id, item id and status are
 * passed on only when all are present, the id matches the live session and a callback is set.
 */
package com.welnodor.vchannel.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.media.MediaItemStatus;

/**
 * Hands the route's item status broadcasts for the current session to the session's
 * statusCallback.
 */
final class CastStatusReceiver extends BroadcastReceiver {
	final CastSession session;

	CastStatusReceiver(CastSession session) {
		this.session = session;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String sessionId = intent.getStringExtra(CastSession.EXTRA_SESSION_ID);
		String itemId = intent.getStringExtra(CastSession.EXTRA_ITEM_ID);
		MediaItemStatus itemStatus = MediaItemStatus.fromBundle(
				intent.getBundleExtra(CastSession.EXTRA_ITEM_STATUS));
		// Calling equals on the broadcast's id, not on session.sessionId, lets a session with no
		// id drop the broadcast without throwing.
		if (sessionId != null && sessionId.equals(session.sessionId) && itemId != null
				&& itemStatus != null && session.statusCallback != null) {
			session.statusCallback.onItemStatusChanged(itemId, itemStatus);
		}
	}
}
