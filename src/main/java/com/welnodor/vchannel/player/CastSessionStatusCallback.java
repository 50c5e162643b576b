/*
 * Session callback for the cast player that passes each status change to its base, publishes the
 * session id and starts the current URL. Errors are only forwarded to the base. The work runs on
 * every status change, not only the first, so one session can trigger playCurrentUrl several
 * times.
 */
package com.welnodor.vchannel.player;

import android.os.Bundle;
import android.support.v7.media.MediaSessionStatus;

import com.welnodor.vchannel.MainActivity;

final class CastSessionStatusCallback extends SessionCallback {
	final CastPlayerActivity activity;
	
	CastSessionStatusCallback(CastPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onSessionStatusChanged(Bundle bundle, String sessionId, MediaSessionStatus sessionStatus) {
        super.onSessionStatusChanged(bundle, sessionId, sessionStatus);
        
        // The session id is stored in MainActivity.castSessionId, and loading of the content then
        // begins.
        MainActivity.castSessionId = sessionId;
        // The static field is set before playback starts, so code reached from playCurrentUrl
        // already sees the new id.
        activity.playCurrentUrl();
    }
	
	@Override
	public final void onError(String error, int code, Bundle data) {
		super.onError(error, code, data);
	}
}
