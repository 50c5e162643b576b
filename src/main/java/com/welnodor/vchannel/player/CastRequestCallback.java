/*
 * Made by CastSession.send for each control request; it keeps the request intent so the answer can
 * be matched to the action that caused it, and writes the session id back into the shared
 * CastSession before any callback runs.
 */
package com.welnodor.vchannel.player;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.media.MediaItemStatus;
import android.support.v7.media.MediaRouter;
import android.support.v7.media.MediaSessionStatus;

/**
 * Reads the route's answer to one request into the callback: session requests report the
 * session status, item requests the item status too. START_SESSION keeps the new session id and
 * END_SESSION drops it.
 */
final class CastRequestCallback extends MediaRouter.ControlRequestCallback {
	final CastSession session;
	private final Intent intent;
	private final PlaybackActionCallback callback;

	CastRequestCallback(CastSession session, Intent intent, PlaybackActionCallback callback) {
		this.session = session;
		this.intent = intent;
		this.callback = callback;
	}

	@Override
	public final void onResult(Bundle data) {
		String sessionId = data.getString(CastSession.EXTRA_SESSION_ID);
		MediaSessionStatus sessionStatus = MediaSessionStatus.fromBundle(
				data.getBundle("android.media.intent.extra.SESSION_STATUS"));
		// Setting the id first means a callback already sees hasSession() true after START_SESSION
		// and false after END_SESSION.
		if ("android.media.intent.action.START_SESSION".equals(intent.getAction())) {
			session.sessionId = sessionId;
		} else if ("android.media.intent.action.END_SESSION".equals(intent.getAction())) {
			session.sessionId = null;
		}
		// Only these two callback types hear about a success; any other subtype gets nothing.
		if (callback instanceof SessionCallback) {
			((SessionCallback) callback).onSessionStatusChanged(data, sessionId, sessionStatus);
		} else if (callback instanceof ExtendedSessionCallback) {
			((ExtendedSessionCallback) callback).onMediaStatusChanged(data, sessionId, sessionStatus,
					data.getString(CastSession.EXTRA_ITEM_ID),
					MediaItemStatus.fromBundle(data.getBundle(CastSession.EXTRA_ITEM_STATUS)));
		}
	}

	@Override
	public final void onError(String error, Bundle data) {
		// A null data bundle is reported with code 0.
		int code = data != null ? data.getInt("android.media.intent.extra.ERROR_CODE") : 0;
		callback.onError(error, code, data);
	}
}
