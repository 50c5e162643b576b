/*
 * Built per route: the constructor probes which remote playback actions the route accepts,
 * prepares a broadcast PendingIntent for session status and registers CastStatusReceiver for item
 * status, so release() must be called to unregister it. sessionId is shared with
 * CastRequestCallback, which sets and clears it from request results, and with CastStatusReceiver,
 * which drops broadcasts for other sessions. stop and endSession check their preconditions and
 * throw before anything is sent.
 */
package com.welnodor.vchannel.player;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.media.MediaRouter;

/**
 * Drives one remote playback session on a media route: each action goes to the route as a control
 * request, and its result reaches the callback handed in. Item status broadcasts go to
 * statusCallback.
 */
public final class CastSession {

    static final String CATEGORY_REMOTE_PLAYBACK = "android.media.intent.category.REMOTE_PLAYBACK";
    static final String EXTRA_SESSION_ID = "android.media.intent.extra.SESSION_ID";
    static final String EXTRA_ITEM_ID = "android.media.intent.extra.ITEM_ID";
    static final String EXTRA_ITEM_STATUS = "android.media.intent.extra.ITEM_STATUS";
    static final String ACTION_ITEM_STATUS_CHANGED = "android.support.v7.media.actions.ACTION_ITEM_STATUS_CHANGED";
    static final String ACTION_SESSION_STATUS_CHANGED = "android.support.v7.media.actions.ACTION_SESSION_STATUS_CHANGED";

    final Context context;
    private final MediaRouter.RouteInfo route;
    final boolean remotePlaybackSupported;
    private final boolean sessionManagementSupported;
    final PendingIntent sessionStatusIntent;
    private final CastStatusReceiver receiver;

    // The current session, from START_SESSION until END_SESSION
    String sessionId;
    ItemStatusCallback statusCallback;

    public CastSession(Context context, MediaRouter.RouteInfo route) {
        this.context = context;
        this.route = route;
        // Plain playback needs all six actions; one missing leaves remotePlaybackSupported false.
        remotePlaybackSupported = supports("PLAY") && supports("SEEK") && supports("GET_STATUS")
                && supports("PAUSE") && supports("RESUME") && supports("STOP");
        // Checked only on top of full playback support, so this is never true when
        // remotePlaybackSupported is false.
        sessionManagementSupported = remotePlaybackSupported && supports("START_SESSION")
                && supports("GET_SESSION_STATUS") && supports("END_SESSION");
        Intent statusIntent = new Intent(ACTION_SESSION_STATUS_CHANGED);
        // Restricting the intent to this app's package keeps the status broadcast from reaching
        // other apps.
        statusIntent.setPackage(context.getPackageName());
        sessionStatusIntent = PendingIntent.getBroadcast(context, 0, statusIntent, 0);
        receiver = new CastStatusReceiver(this);
        context.registerReceiver(receiver, new IntentFilter(ACTION_ITEM_STATUS_CHANGED));
    }

    private boolean supports(String action) {
        // For example "PLAY" becomes android.media.intent.action.PLAY in the remote playback
        // category.
        Intent intent = new Intent("android.media.intent.action." + action);
        intent.addCategory(CATEGORY_REMOTE_PLAYBACK);
        return route.supportsControlRequest(intent);
    }

    public boolean hasSession() {
        return sessionId != null;
    }

    public void requireSession() {
        if (sessionId == null) {
            throw new IllegalStateException("There is no current session.");
        }
    }

    public void requireSessionSupport() {
        if (!sessionManagementSupported) {
            throw new UnsupportedOperationException("The route does not support session management.");
        }
    }

    public void performSessionAction(Intent intent, String sessionId, SessionCallback callback) {
        send(intent, sessionId, null, callback);
    }

    public void performItemAction(Intent intent, String sessionId, String itemId, ExtendedSessionCallback callback) {
        send(intent, sessionId, itemId, callback);
    }

    private void send(Intent intent, String sessionId, String itemId, PlaybackActionCallback callback) {
        // Changes the caller's intent; a null session or item id leaves that extra out, so
        // START_SESSION can be sent with no id.
        intent.addCategory(CATEGORY_REMOTE_PLAYBACK);
        if (sessionId != null) {
            intent.putExtra(EXTRA_SESSION_ID, sessionId);
        }
        if (itemId != null) {
            intent.putExtra(EXTRA_ITEM_ID, itemId);
        }
        // The intent goes into the callback too, so its action decides how the result updates
        // sessionId.
        route.sendControlRequest(intent, new CastRequestCallback(this, intent, callback));
    }

    public void stop(SessionCallback callback) {
        requireSession();
        performSessionAction(new Intent("android.media.intent.action.STOP"), sessionId, callback);
    }

    public void endSession(SessionCallback callback) {
        // Support is checked before the session, so a route without session management throws
        // UnsupportedOperationException even when no session exists.
        requireSessionSupport();
        requireSession();
        performSessionAction(new Intent("android.media.intent.action.END_SESSION"), sessionId, callback);
    }

    public void release() {
        context.unregisterReceiver(receiver);
    }
}
