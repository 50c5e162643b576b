/*
 * Plays a channel's media on the cast route selected in MainActivity by sending media intents
 * through a CastSession. onCreate reads the channel from the "item" extra, resolves its enclosures
 * into mediaUrls, starts a session and schedules the progress runnable. playCurrentUrl plays the
 * entry at contentIndex and ends the activity with result 102 once the index passes the end of the
 * list. The MediaController drives pause, start and seekTo, which send PAUSE, RESUME and SEEK
 * actions, and reads positionMs and durationMs back through getCurrentPosition and getDuration.
 * stopAndFinish and showInvalidVideoDialog both tear the session down through disconnectSession.
 */
package com.welnodor.vchannel.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.welnodor.vchannel.ConfigLoader;
import com.welnodor.vchannel.MainActivity;
import com.welnodor.vchannel.NetUtil;
import com.welnodor.vchannel.R;
import com.welnodor.vchannel.ChannelLoadTask;
import com.welnodor.vchannel.StringUtil;
import com.welnodor.vchannel.model.Channel;
import com.welnodor.vchannel.model.Enclosure;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Plays a channel's media on a remote cast route.
 */
public class CastPlayerActivity extends Activity implements MediaController.MediaPlayerControl {

    /**
     * Id of the remote item; seekTo and requestItemStatus need it to address the item and do
     * nothing or throw while it is null.
     */
    String itemId;
    // Channel data
    private Channel channel;

    CastSession castSession;
    MediaController mediaController;

    /**
     * Remote playback position and length in milliseconds, handed to the MediaController as ints.
     */
    long positionMs = 0;
    long durationMs = 0;
    private boolean paused;

    // controls

    private TextView titleView;
    /**
     * Index into mediaUrls of the url that playCurrentUrl plays next.
     */
    int contentIndex;

    ProgressBar progressBar;
    TextView progressText;

    private int loadProgress = 1;

    /**
     * Playable urls built by resolveMediaUrls, in enclosure order.
     */
    List<String> mediaUrls = new ArrayList<>();

    /**
     * Each call adds 15 minus the enclosure count, but at least 3: 4 enclosures add 11, while 14
     * enclosures would give 1 and are raised to 3. With no channel the step is 3.
     */
    final int advanceLoadProgress() {

        int nSourceTimes = 3;

        if (channel != null) {
            nSourceTimes = 15 - channel.enclosures.size();
            if (nSourceTimes < 3) {
                nSourceTimes = 3;
            }
        }

        loadProgress += nSourceTimes;

        return loadProgress;
    }

    // Asks the route for the status of the current item
    void requestItemStatus() {
        // Only asks for status once a session exists and an item id is known.
        if (castSession != null && castSession.hasSession() && itemId != null) {
            CastPositionCallback callback = new CastPositionCallback(this);
            castSession.requireSession();
            castSession.performItemAction(new Intent("android.media.intent.action.GET_STATUS"), castSession.sessionId, itemId, callback);
        }
    }

    /**
     * The loading text is only rewritten while loadProgress is 0, but the 5000 ms
     * CastLoadingTextUpdater post happens on every call.
     */
    final void scheduleProgressUpdate() {

        if (loadProgress == 0) {
            progressText.setText(advanceLoadProgress() + "% Loaded");
        }

        delayHandler.postDelayed(new CastLoadingTextUpdater(this), 5000);
    }

    // Handler on the main thread
    final Handler mainHandler = new Handler();

    // Handler for the periodic loading text updates
    private Handler delayHandler = new Handler();
    private final Runnable progressRunnable = new CastProgressUpdater(this);

    private void resolveMediaUrls() {

        String url;

        // Source channels expand each enclosure into the urls that ChannelLoadTask.fetchSourceUrls
        // returns; a null result adds nothing.
        if (channel.isSource()) {

            for (int i = 0; i < channel.enclosures.size(); i++) {
                Enclosure enclosure = channel.enclosures.get(i);
                url = enclosure.url;
                List<String> sourceUrls = ChannelLoadTask.fetchSourceUrls(url);
                if (sourceUrls != null) {
                    mediaUrls.addAll(sourceUrls);
                }
            }

        } else {

            String location = null;
            for (int i = 0; i < channel.enclosures.size(); i++) {

                Enclosure enclosure = channel.enclosures.get(i);
                url = NetUtil.ensureHttpPrefix(enclosure.url);

                // Enclosures of kind 2 are resolved to their Location header. If the header is
                // blank or the request throws, the prefixed url is kept, so each enclosure still
                // adds exactly one url.
                int enclosureKind = StringUtil.parseIntOrDefault(enclosure.kind, 0);
                if (enclosureKind == 2){
                    try {
                        // Follow the redirect target if there is one
                        location = NetUtil.fetchHeader(url, "Location");

                        if (!StringUtil.isBlank(location)) {
                            mediaUrls.add(location);
                        } else {
                            mediaUrls.add(url);
                        }

                    } catch (Exception ex) {
                        mediaUrls.add(url);
                    }

                } else {
                    mediaUrls.add(url);
                }

            }

        }

        // An empty list means nothing can be played, so the invalid video dialog is shown and
        // onCreate returns before any session starts.
        if (mediaUrls.size() == 0) {
            showInvalidVideoDialog();
        }

    }

    final void stopAndFinish() {

        disconnectSession();

        finish();
    }

    private void disconnectSession() {

        // Stops playback, ends the session and then releases it, in that order, and only when a
        // session is active.
        if (castSession != null && castSession.hasSession()) {
            castSession.stop(new CastNoOpSessionCallback(this));
            castSession.endSession(new CastSessionCallback(this));
            castSession.release();
        }
    }

    final void showInvalidVideoDialog() {

        // The session is torn down before the dialog appears, so the dialog never sits over live
        // remote playback.
        disconnectSession();

        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getString(R.string.alert_invalid_video_cast));
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new CastExitClickListener(this));

        alertDialog.show();
    }

    // Plays the url at contentIndex, or finishes when no url is left
    void playCurrentUrl() {
        // Past the last url, the activity ends with result code 102 and tears down the session.
        if (contentIndex >= mediaUrls.size()) {
            setResult(102);
            stopAndFinish();
        } else {
            Uri uri = Uri.parse(mediaUrls.get(contentIndex));
            CastSessionMediaCallback callback = new CastSessionMediaCallback(this);
            // Throws when the route cannot play remotely, so no PLAY intent is sent to it.
            if (!castSession.remotePlaybackSupported) {
                throw new UnsupportedOperationException("The route does not support remote playback.");
            }
            Intent statusIntent = new Intent(CastSession.ACTION_ITEM_STATUS_CHANGED);
            if (castSession.sessionId != null) {
                statusIntent.putExtra(CastSession.EXTRA_SESSION_ID, castSession.sessionId);
            }
            statusIntent.setPackage(castSession.context.getPackageName());
            PendingIntent broadcast = PendingIntent.getBroadcast(castSession.context, 0, statusIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Intent playIntent = new Intent("android.media.intent.action.PLAY");
            // Every url is sent as video/mp4, whatever its real format is.
            playIntent.setDataAndType(uri, "video/mp4");
            playIntent.putExtra("android.media.intent.extra.ITEM_STATUS_UPDATE_RECEIVER", broadcast);
            // No start position is sent, so playback begins at the start.
            castSession.performItemAction(playIntent, castSession.sessionId, null, callback);
        }
    }

    void hideProgress() {
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        return (int) positionMs;
    }

    @Override
    public int getDuration() {
        return (int) durationMs;
    }

    @Override
    public boolean isPlaying() {
        // True whenever pause has not been called, including before playback has started.
        return !paused;
    }

    @Override
    public void onBackPressed() {

        // Back also stops the remote session instead of only closing the screen.
        stopAndFinish();

    }

    // the Activity main entry point
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.player_cast);

        titleView = (TextView) findViewById(R.id.title);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        progressText = (TextView) findViewById(R.id.progressBarText);
        progressText.setVisibility(View.VISIBLE);

        // AD - cast player
        // Show the banner for a random share of the plays
        if (ConfigLoader.a4OptFirst > 0 && ConfigLoader.a4OptSecond > 0){
            // nextInt gives 0 to a4OptSecond minus 1, so the banner shows with probability
            // a4OptFirst / a4OptSecond. For example, 1 and 4 give 25 percent. Both values must be
            // positive because nextInt rejects a bound of 0.
            Random r = new Random();
            int roll = r.nextInt(ConfigLoader.a4OptSecond);
            if (roll < ConfigLoader.a4OptFirst){

                if (!StringUtil.isBlank(ConfigLoader.a4Id)){

                    AdView a4 = (AdView) findViewById(R.id.adBannerView);

                    // Remove the AdView from the layout and delete the old one
                    RelativeLayout adParent = (RelativeLayout) a4.getParent();
                    // The old view's layout params are kept so the new AdView takes the same place
                    // in the parent RelativeLayout.
                    ViewGroup.LayoutParams adParentParams = a4.getLayoutParams();
                    adParent.removeView(a4);

                    // Create a new AdView
                    a4 = new AdView(this);
                    a4.setId(R.id.adBannerView);
                    // Starts hidden with the same view id; CastAdListener receives the new view.
                    a4.setVisibility(View.GONE);
                    a4.setAdSize(AdSize.e);
                    a4.setAdUnitId(ConfigLoader.a4Id);

                    a4.setAdListener(new CastAdListener(this, a4));

                    // Add the new AdView to the removed parent's layout
                    adParent.addView(a4, adParentParams);

                    // Initiate a generic request to load the ad
                    AdRequest adRequest = MainActivity.buildAdRequest();
                    a4.a(adRequest);
                }
            }
        }

        if (getIntent() != null && getIntent().getExtras() != null) {

            // Assumes the "item" extra is present; a missing one leaves channel null, and the next
            // line then throws.
            channel = (Channel) getIntent().getExtras().getParcelable("item");
            titleView.setText(("Title: " + channel.title));

            // initiate cast progress ui
            scheduleProgressUpdate();

            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surfaceView);

            surfaceView.setKeepScreenOn(true);
            mediaController = new MediaController(this);

            mediaController.setMediaPlayer(this);
            mediaController.setAnchorView(surfaceView);
            mediaController.setEnabled(true);

            // Build the list of playable urls; with none the invalid video dialog is up and no
            // session starts
            resolveMediaUrls();
            // resolveMediaUrls has already shown the invalid video dialog in this case.
            if (mediaUrls.size() == 0) {
                return;
            }

            // Release a previous session before creating a new one
            if (MainActivity.selectedRoute != null && castSession != null) {
                castSession.release();
                castSession = null;
            }

            castSession = new CastSession(this, MainActivity.selectedRoute);
            // The status callback is set before the session starts so that it is in place before
            // the START_SESSION request goes out.
            castSession.statusCallback = new CastItemStatusCallback(this);

            // Start a new session
            castSession.requireSessionSupport();
            Intent startSessionIntent = new Intent("android.media.intent.action.START_SESSION");
            // Session status updates are delivered through the session's own sessionStatusIntent.
            startSessionIntent.putExtra("android.media.intent.extra.SESSION_STATUS_UPDATE_RECEIVER", castSession.sessionStatusIntent);
            castSession.performSessionAction(startSessionIntent, null,
                new CastSessionStatusCallback(this)
            );

            // The first progress update runs 1000 ms after the session request.
            mainHandler.postDelayed(progressRunnable, 1000);

        }


    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // On a press, either posts CastHideControlsTask after 1000 ms when the controls are shown,
        // or shows them for 15000 ms. Returning false leaves the event unconsumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            if (mediaController.isShown()) {
                mainHandler.postDelayed(new CastHideControlsTask(this), 1000);
            } else {
                mediaController.show(15000);
            }
        }

        return false;
    }

    @Override
    public void pause() {
        // paused is set before the request is sent, so isPlaying reports false even if the remote
        // PAUSE fails.
        paused = true;
        CastBasicSessionCallback callback = new CastBasicSessionCallback(this);
        castSession.requireSession();
        Intent intent = new Intent("android.media.intent.action.PAUSE");
        castSession.performSessionAction(intent, castSession.sessionId, callback);
    }

    @Override
    public void seekTo(int pos) {

        CastItemCallback callback = new CastItemCallback(this);

        // Seeking addresses a specific remote item, so it cannot run before an item id is known.
        if (itemId == null) {
            throw new IllegalArgumentException("itemId must not be null");
        }

        castSession.requireSession();
        Intent intent = new Intent("android.media.intent.action.SEEK");
        // MediaController positions are in milliseconds; they are sent as a long item position.
        intent.putExtra("android.media.intent.extra.ITEM_POSITION", (long) pos);
        castSession.performItemAction(intent, castSession.sessionId, itemId, callback);
    }

    @Override
    public void start() {
        // Clears paused before sending RESUME, mirroring pause.
        paused = false;
        CastSessionRelay callback = new CastSessionRelay(this);
        castSession.requireSession();
        Intent intent = new Intent("android.media.intent.action.RESUME");
        castSession.performSessionAction(intent, castSession.sessionId, callback);
    }

}
