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
        
        // The session id is stored in MainActivity.adUnitIdCache, and loading of the content then
        // begins.
        MainActivity.adUnitIdCache = sessionId;
        activity.playCurrentUrl();
    }
	
	@Override
	public final void onError(String sessionId, int sessionCommand, Bundle sessionFlags) {
		super.onError(sessionId, sessionCommand, sessionFlags);
	}
}
