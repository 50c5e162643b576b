/*
 * Session callback for the cast player whose status-change and error overrides only forward to the
 * SessionCallback base. That base's status hook has an empty body, so status changes have no
 * effect through this class.
 */
package com.welnodor.vchannel.player;

import android.os.Bundle;
import android.support.v7.media.MediaSessionStatus;

final class CastNoOpSessionCallback extends SessionCallback {
	final CastPlayerActivity activity;
	
	CastNoOpSessionCallback(CastPlayerActivity activity) {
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
