/*
 * Adds an empty session-status hook to the playback callback base for subclasses to override.
 */
package com.welnodor.vchannel.player;

import android.os.Bundle;
import android.support.v7.media.MediaSessionStatus;

public abstract class SessionCallback extends PlaybackActionCallback {
    public void onSessionStatusChanged(Bundle data, String sessionId, MediaSessionStatus sessionStatus) {}
}
