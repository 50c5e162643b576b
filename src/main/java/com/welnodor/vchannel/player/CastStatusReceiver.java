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
		String sessionId = intent.getStringExtra("android.media.intent.extra.SESSION_ID");
		String itemId = intent.getStringExtra("android.media.intent.extra.ITEM_ID");
		MediaItemStatus itemStatus = MediaItemStatus.fromBundle(
				intent.getBundleExtra("android.media.intent.extra.ITEM_STATUS"));
		if (sessionId != null && sessionId.equals(session.sessionId) && itemId != null
				&& itemStatus != null && session.statusCallback != null) {
			session.statusCallback.onItemStatusChanged(itemId, itemStatus);
		}
	}
}
