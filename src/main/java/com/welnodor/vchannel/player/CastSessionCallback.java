/*
 * Session callback whose status-change and error overrides just pass through to the
 * SessionCallback base. That base's status hook is empty, so only the inherited error handling has
 * any effect.
 */
package com.welnodor.vchannel.player;

import android.os.Bundle;
import android.support.v7.media.MediaSessionStatus;

final class CastSessionCallback extends SessionCallback {
	final CastPlayerActivity activity;
	
	CastSessionCallback(CastPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onSessionStatusChanged(Bundle bundle, String sessionId, MediaSessionStatus sessionStatus) {
        super.onSessionStatusChanged(bundle, sessionId, sessionStatus);
    }

	@Override
	public final void onError(String error, int code, Bundle data) {
		super.onError(error, code, data);
	}
}
