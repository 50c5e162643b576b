package com.welnodor.vchannel.player;

import android.os.Bundle;

/**
 * Callback for a request sent to the cast route; the default does nothing on an error.
 */
public abstract class PlaybackActionCallback {
    /**
     * Override to hear errors; code is 0 when the route sent no data.
     */
    public void onError(String error, int code, Bundle data) {}
}
