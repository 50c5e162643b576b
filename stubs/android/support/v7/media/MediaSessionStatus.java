// Stand-in for mediarouter-v7's MediaSessionStatus: a remote playback session's state, kept in a Bundle.
package android.support.v7.media;

import android.os.Bundle;
import android.os.SystemClock;

/**
 * Keeps a session state and timestamp in one Bundle.
 */
public final class MediaSessionStatus {
    public static final int SESSION_STATE_ACTIVE = 0;
    public static final int SESSION_STATE_ENDED = 1;
    public static final int SESSION_STATE_INVALIDATED = 2;

    private static final String KEY_SESSION_STATE = "sessionState";
    private static final String KEY_TIMESTAMP = "timestamp";

    private final Bundle bundle;

    private MediaSessionStatus(Bundle bundle) {
        this.bundle = bundle;
    }

    public static MediaSessionStatus fromBundle(Bundle bundle) {
        return bundle == null ? null : new MediaSessionStatus(bundle);
    }

    public Bundle asBundle() {
        return bundle;
    }

    public int getSessionState() {
        return bundle.getInt(KEY_SESSION_STATE, SESSION_STATE_INVALIDATED);
    }

    public long getTimestamp() {
        return bundle.getLong(KEY_TIMESTAMP);
    }

    public static final class Builder {
        private final Bundle bundle = new Bundle();

        public Builder(int sessionState) {
            bundle.putInt(KEY_SESSION_STATE, sessionState);
        }

        public MediaSessionStatus build() {
            Bundle copy = new Bundle(bundle);
            // Stamped at build time; the library stamps the time when the Builder is made.
            copy.putLong(KEY_TIMESTAMP, SystemClock.elapsedRealtime());
            return new MediaSessionStatus(copy);
        }
    }
}
