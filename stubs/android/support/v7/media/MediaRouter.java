// Stand-in for mediarouter-v7's MediaRouter: discovers one simulated cast route that answers remote playback requests.
package android.support.v7.media;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.cast.CastDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class MediaRouter {
    public static final int CALLBACK_FLAG_REQUEST_DISCOVERY = 4;

    private static MediaRouter instance;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Callback> callbacks = new ArrayList<>();
    private RouteInfo route;
    private RouteInfo selectedRoute;

    private MediaRouter(Context context) {
        this.context = context;
    }

    // One router per application: Robolectric gives each test a new Application.
    public static MediaRouter getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new MediaRouter(app);
        }
        return instance;
    }

    /**
     * The selector is ignored, so every callback hears of the cast route whatever categories it
     * asked for. The library passes a callback only the routes its selector matches.
     */
    public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        if ((flags & CALLBACK_FLAG_REQUEST_DISCOVERY) == 0) {
            return;
        }
        if (route == null) {
            // Discovery finds the device now; the callbacks hear of it a second later, once the screen is up.
            route = new RouteInfo(this, "cast-1", "Living Room TV");
            for (Callback each : new ArrayList<>(callbacks)) {
                postRouteAdded(each);
            }
        } else {
            postRouteAdded(callback);
        }
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    // The routes discovered so far (the chooser's list).
    public List<RouteInfo> getRoutes() {
        // Holds only the simulated route, whereas the library's list also includes its default
        // route.
        return route == null ? Collections.<RouteInfo>emptyList() : Collections.singletonList(route);
    }

    public RouteInfo getSelectedRoute() {
        return selectedRoute;
    }

    /**
     * Selecting the route that is already selected fires onRouteSelected again; the library does
     * nothing when the selection does not change.
     */
    public void selectRoute(RouteInfo route) {
        if (route == null) {
            throw new IllegalArgumentException("route must not be null");
        }
        selectedRoute = route;
        for (Callback each : new ArrayList<>(callbacks)) {
            each.onRouteSelected(this, route);
        }
    }

    /**
     * Takes no reason, unlike the library's unselect(int). With nothing selected it returns
     * without any callback.
     */
    public void unselect() {
        RouteInfo old = selectedRoute;
        if (old == null) {
            return;
        }
        selectedRoute = null;
        for (Callback each : new ArrayList<>(callbacks)) {
            each.onRouteUnselected(this, old);
        }
    }

    private void postRouteAdded(final Callback callback) {
        final RouteInfo added = route;
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callbacks.contains(callback)) {
                    callback.onRouteAdded(MediaRouter.this, added);
                }
            }
        }, 1000);
    }


    public abstract static class Callback {
        public void onRouteAdded(MediaRouter router, RouteInfo route) {}

        public void onRouteRemoved(MediaRouter router, RouteInfo route) {}

        public void onRouteSelected(MediaRouter router, RouteInfo route) {}

        public void onRouteUnselected(MediaRouter router, RouteInfo route) {}
    }

    public abstract static class ControlRequestCallback {
        public void onResult(Bundle data) {}

        public void onError(String error, Bundle data) {}
    }

    // The route plays the receiver's part: it keeps a session and an item, and plays nothing.
    public static class RouteInfo {
        private static final String CATEGORY_REMOTE_PLAYBACK = "android.media.intent.category.REMOTE_PLAYBACK";
        private static final String CATEGORY_LIVE_VIDEO = "android.media.intent.category.LIVE_VIDEO";
        private static final String ACTION = "android.media.intent.action.";
        private static final List<String> ACTIONS = Arrays.asList(ACTION + "START_SESSION",
                ACTION + "END_SESSION", ACTION + "GET_SESSION_STATUS", ACTION + "PLAY", ACTION + "SEEK",
                ACTION + "GET_STATUS", ACTION + "PAUSE", ACTION + "RESUME", ACTION + "STOP");
        private static final String EXTRA_SESSION_ID = "android.media.intent.extra.SESSION_ID";
        private static final String EXTRA_SESSION_STATUS = "android.media.intent.extra.SESSION_STATUS";
        private static final String EXTRA_ITEM_ID = "android.media.intent.extra.ITEM_ID";
        private static final String EXTRA_ITEM_STATUS = "android.media.intent.extra.ITEM_STATUS";
        private static final String EXTRA_ITEM_POSITION = "android.media.intent.extra.ITEM_POSITION";
        private static final String EXTRA_ITEM_STATUS_UPDATE_RECEIVER = "android.media.intent.extra.ITEM_STATUS_UPDATE_RECEIVER";
        // A receiver reads the duration from the media; this one plays nothing, so it is fixed.
        private static final long DURATION_MS = 60000;

        private final MediaRouter router;
        private final String id;
        private final String name;
        private final Bundle extras = new Bundle();
        private final List<String> categories = Arrays.asList(CATEGORY_REMOTE_PLAYBACK, CATEGORY_LIVE_VIDEO);

        private int sessionCount;
        private int itemCount;
        private String sessionId;
        private String itemId;
        private int itemState;
        // Position at the last play, seek or resume, and the uptime it was taken at.
        private long position;
        private long positionTime;
        // Where the playing item's status goes when it finishes, as PLAY handed it.
        private PendingIntent updateReceiver;
        // Marks the playing item finished at its duration; a later play, seek or pause reschedules or cancels it.
        private final Runnable finish = new Runnable() {
            @Override
            public void run() {
                if (itemId == null) {
                    return; // stopped, or the session ended
                }
                itemState = MediaItemStatus.PLAYBACK_STATE_FINISHED;
                setPosition(DURATION_MS);
                if (updateReceiver != null) {
                    Intent status = new Intent();
                    status.putExtras(itemResult());
                    try {
                        updateReceiver.send(router.context, 0, status);
                    } catch (PendingIntent.CanceledException ignored) {
                        // the app is gone; nobody listens
                    }
                }
            }
        };

        RouteInfo(MediaRouter router, String id, String name) {
            this.router = router;
            this.id = id;
            this.name = name;
            new CastDevice(name).putInBundle(extras);
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public Bundle getExtras() {
            return extras;
        }

        public boolean supportsControlCategory(String category) {
            return categories.contains(category);
        }

        public boolean supportsControlRequest(Intent intent) {
            return intent != null && intent.hasCategory(CATEGORY_REMOTE_PLAYBACK)
                    && ACTIONS.contains(intent.getAction());
        }

        public boolean isSelected() {
            return router.getSelectedRoute() == this;
        }

        public void select() {
            router.selectRoute(this);
        }

        /**
         * A null callback still has the request answered, into an empty callback.
         */
        public void sendControlRequest(final Intent intent, final ControlRequestCallback callback) {
            router.main.post(new Runnable() {
                @Override
                public void run() {
                    answer(intent, callback == null ? new ControlRequestCallback() {} : callback);
                }
            });
        }

        /**
         * The library forwards a request to the route's provider for the receiver to answer. Here
         * the route answers itself, checking the session id and item id on its own.
         */
        private void answer(Intent intent, ControlRequestCallback callback) {
            if (!supportsControlRequest(intent)) {
                callback.onError("unsupported request", null);
                return;
            }
            String action = intent.getAction().substring(ACTION.length());
            if (action.equals("START_SESSION")) {
                sessionId = "s" + (++sessionCount);
                itemId = null;
                callback.onResult(sessionResult(MediaSessionStatus.SESSION_STATE_ACTIVE));
                return;
            }
            if (sessionId == null || !sessionId.equals(intent.getStringExtra(EXTRA_SESSION_ID))) {
                callback.onError("invalid session", null);
                return;
            }
            if ((action.equals("GET_STATUS") || action.equals("SEEK"))
                    && (itemId == null || !itemId.equals(intent.getStringExtra(EXTRA_ITEM_ID)))) {
                callback.onError("invalid item", null);
                return;
            }
            switch (action) {
                case "PLAY":
                    Uri uri = intent.getData();
                    String scheme = uri == null ? null : uri.getScheme();
                    if (!("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                            || uri.getHost() == null || uri.getHost().isEmpty()) {
                        callback.onError("unsupported media", null);
                        return;
                    }
                    itemId = "i" + (++itemCount);
                    itemState = MediaItemStatus.PLAYBACK_STATE_PLAYING;
                    updateReceiver = intent.getParcelableExtra(EXTRA_ITEM_STATUS_UPDATE_RECEIVER);
                    setPosition(0);
                    callback.onResult(itemResult());
                    return;
                case "GET_STATUS":
                    callback.onResult(itemResult());
                    return;
                case "SEEK":
                    setPosition(Math.max(0, Math.min(DURATION_MS, intent.getLongExtra(EXTRA_ITEM_POSITION, 0))));
                    callback.onResult(itemResult());
                    return;
                case "PAUSE":
                    if (itemId != null && itemState == MediaItemStatus.PLAYBACK_STATE_PLAYING) {
                        long now = currentPosition();
                        itemState = MediaItemStatus.PLAYBACK_STATE_PAUSED;
                        setPosition(now);
                    }
                    callback.onResult(sessionResult(MediaSessionStatus.SESSION_STATE_ACTIVE));
                    return;
                case "RESUME":
                    if (itemId != null && itemState == MediaItemStatus.PLAYBACK_STATE_PAUSED) {
                        itemState = MediaItemStatus.PLAYBACK_STATE_PLAYING;
                        setPosition(position);
                    }
                    callback.onResult(sessionResult(MediaSessionStatus.SESSION_STATE_ACTIVE));
                    return;
                case "STOP":
                    itemId = null;
                    callback.onResult(sessionResult(MediaSessionStatus.SESSION_STATE_ACTIVE));
                    return;
                case "END_SESSION":
                    Bundle ended = sessionResult(MediaSessionStatus.SESSION_STATE_ENDED);
                    sessionId = null;
                    itemId = null;
                    callback.onResult(ended);
                    return;
                default: // GET_SESSION_STATUS
                    callback.onResult(sessionResult(MediaSessionStatus.SESSION_STATE_ACTIVE));
            }
        }

        private void setPosition(long positionMs) {
            position = positionMs;
            positionTime = SystemClock.uptimeMillis();
            router.main.removeCallbacks(finish);
            if (itemState == MediaItemStatus.PLAYBACK_STATE_PLAYING) {
                router.main.postDelayed(finish, DURATION_MS - position);
            }
        }

        private long currentPosition() {
            if (itemState != MediaItemStatus.PLAYBACK_STATE_PLAYING) {
                return position;
            }
            return Math.min(DURATION_MS, position + SystemClock.uptimeMillis() - positionTime);
        }

        private Bundle sessionResult(int sessionState) {
            Bundle result = new Bundle();
            result.putString(EXTRA_SESSION_ID, sessionId);
            result.putBundle(EXTRA_SESSION_STATUS, new MediaSessionStatus.Builder(sessionState).build().asBundle());
            return result;
        }

        private Bundle itemResult() {
            Bundle result = sessionResult(MediaSessionStatus.SESSION_STATE_ACTIVE);
            result.putString(EXTRA_ITEM_ID, itemId);
            result.putBundle(EXTRA_ITEM_STATUS, new MediaItemStatus.Builder(itemState)
                    .setContentPosition(currentPosition())
                    .setContentDuration(DURATION_MS)
                    .build().asBundle());
            return result;
        }
    }
}
