/*
 * Adds an empty media-status hook to the playback callback base. Subclasses override it to receive
 * session status together with one item's id and status.
 */
package com.welnodor.vchannel.player;

import android.os.Bundle;
import android.support.v7.media.MediaItemStatus;
import android.support.v7.media.MediaSessionStatus;

public abstract class ExtendedSessionCallback extends PlaybackActionCallback {
    public void onMediaStatusChanged(Bundle data, String sessionId, MediaSessionStatus sessionStatus, String itemId, MediaItemStatus itemStatus) {}
}
