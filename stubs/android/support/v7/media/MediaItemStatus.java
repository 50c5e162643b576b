// Stand-in for mediarouter-v7's MediaItemStatus: a remote media item's state and position, kept in a Bundle.
package android.support.v7.media;

import android.os.Bundle;
import android.os.SystemClock;

public final class MediaItemStatus {
    public static final int PLAYBACK_STATE_PENDING = 0;
    public static final int PLAYBACK_STATE_PLAYING = 1;
    public static final int PLAYBACK_STATE_PAUSED = 2;
    public static final int PLAYBACK_STATE_BUFFERING = 3;
    public static final int PLAYBACK_STATE_FINISHED = 4;
    public static final int PLAYBACK_STATE_CANCELED = 5;
    public static final int PLAYBACK_STATE_INVALIDATED = 6;
    public static final int PLAYBACK_STATE_ERROR = 7;

    private static final String KEY_PLAYBACK_STATE = "playbackState";
    private static final String KEY_CONTENT_POSITION = "contentPosition";
    private static final String KEY_CONTENT_DURATION = "contentDuration";
    private static final String KEY_TIMESTAMP = "timestamp";

    private final Bundle bundle;

    private MediaItemStatus(Bundle bundle) {
        this.bundle = bundle;
    }

    public static MediaItemStatus fromBundle(Bundle bundle) {
        return bundle == null ? null : new MediaItemStatus(bundle);
    }

    public Bundle asBundle() {
        return bundle;
    }

    public int getPlaybackState() {
        return bundle.getInt(KEY_PLAYBACK_STATE, PLAYBACK_STATE_ERROR);
    }

    // -1 when unknown.
    public long getContentPosition() {
        return bundle.getLong(KEY_CONTENT_POSITION, -1);
    }

    // -1 when unknown.
    public long getContentDuration() {
        return bundle.getLong(KEY_CONTENT_DURATION, -1);
    }

    public long getTimestamp() {
        return bundle.getLong(KEY_TIMESTAMP);
    }

    public static final class Builder {
        private final Bundle bundle = new Bundle();

        public Builder(int playbackState) {
            bundle.putInt(KEY_PLAYBACK_STATE, playbackState);
        }

        public Builder setContentPosition(long positionMillis) {
            bundle.putLong(KEY_CONTENT_POSITION, positionMillis);
            return this;
        }

        public Builder setContentDuration(long durationMillis) {
            bundle.putLong(KEY_CONTENT_DURATION, durationMillis);
            return this;
        }

        /**
         * The time is stamped here at build, while the library's Builder stamps it when
         * constructed and lets setTimestamp change it.
         */
        public MediaItemStatus build() {
            Bundle copy = new Bundle(bundle);
            copy.putLong(KEY_TIMESTAMP, SystemClock.elapsedRealtime());
            return new MediaItemStatus(copy);
        }
    }
}
