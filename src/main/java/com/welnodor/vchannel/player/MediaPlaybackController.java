/*
 * Manages two MediaPlayer slots and a URL queue for DefaultPlayerActivity, which it registers as
 * the listener for every player, surface and controller callback. prepareNext hands the next URL
 * to an idle slot, and the activity's callbacks then start a slot, swap currentIndex on completion
 * and call prepareNext again. currentIndex chooses which slot the MediaController and the surface
 * act on. releasePlayers nulls both slots, after which every query reports no player and
 * prepareNext does nothing.
 */
package com.welnodor.vchannel.player;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;

import com.welnodor.vchannel.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class MediaPlaybackController {
	SurfaceView surfaceView;
	MediaController controller;		
	/**
	 * Always two entries, slots 0 and 1; releasePlayers sets them to null, which is why each
	 * access checks for null.
	 */
	List<FlaggedMediaPlayer> players = new ArrayList<FlaggedMediaPlayer>();	
	/**
	 * Filled by the activity and read forward through queueIndex; entries are never removed.
	 */
	List<String> pendingUrls = new ArrayList<String>();
	/**
	 * Either 0 or 1, switched by the activity's onCompletion.
	 */
	int currentIndex;
	private int queueIndex;
	private DefaultPlayerActivity activity;
	
	public MediaPlaybackController(DefaultPlayerActivity activity) {
		this.activity = activity;
		surfaceView = (SurfaceView)activity.findViewById(R.id.surfaceView);
		surfaceView.setKeepScreenOn(true);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// The activity receives the surface callbacks and also serves as the MediaController's
		// MediaPlayerControl.
		surfaceHolder.addCallback(this.activity);
		surfaceHolder.setFormat(PixelFormat.RGBA_8888);
		
		controller = new MediaController(this.activity);
		controller.setMediaPlayer(this.activity);
		controller.setEnabled(true);
		
		players.add(new FlaggedMediaPlayer(0));
		players.add(new FlaggedMediaPlayer(1));
		
		// Only slot 0 starts as soon as it is prepared; slot 1 always waits for a swap.
		players.get(0).showOnPrepare = true;
		players.get(0).setOnPreparedListener(this.activity);
		players.get(0).setOnCompletionListener(this.activity);
		players.get(0).setOnBufferingUpdateListener(this.activity);
		players.get(0).setOnErrorListener(this.activity);
		players.get(0).setOnVideoSizeChangedListener(this.activity);
		players.get(0).setScreenOnWhilePlaying(true);
		
		players.get(1).setOnPreparedListener(this.activity);
		players.get(1).setOnCompletionListener(this.activity);
		players.get(1).setOnBufferingUpdateListener(this.activity);
		players.get(1).setOnErrorListener(this.activity);
		players.get(1).setOnVideoSizeChangedListener(this.activity);
		players.get(1).setScreenOnWhilePlaying(true);			
	}

	private boolean hasIdlePlayer() {
		// True when some slot is non-null and not in use; both slots null gives false.
		return (players.get(0) != null && !players.get(0).inUse) || (players.get(1) != null && !players.get(1).inUse);
	}
	
	public final FlaggedMediaPlayer currentPlayer() {
		return players.get(currentIndex);
	}
	
	public final boolean hasCurrentPlayer() {
		return players.get(currentIndex) != null;
	}
	
	/**
	 * True if either slot has started, not only the current one.
	 */
	public final boolean isStarted() {
		return (players.get(0) != null && players.get(0).started) || (players.get(1) != null && players.get(1).started);
	}
	
	/**
	 * Each slot is reset, released and then set to null. Slots that are already null are skipped,
	 * so repeated calls are harmless.
	 */
	public final void releasePlayers() {
		if(players.get(0) != null) {
			players.get(0).reset();
			players.get(0).release();
			players.set(0,  null);
		}
		
		if(players.get(1) != null) {
			players.get(1).reset();
			players.get(1).release();
			players.set(1, null);
		}
	}
	
	/**
	 * Assigns the next queued URL to an idle player, slot 0 first, and consumes the URL even if
	 * setDataSource throws. Such an exception goes to the activity as a player error.
	 */
	public final void prepareNext() {
		if(queueIndex < pendingUrls.size() && hasIdlePlayer()) {
			String pendingUrl = pendingUrls.get(queueIndex++);
			FlaggedMediaPlayer idlePlayer = null;
			if(players.get(0) != null && !players.get(0).inUse) {
				idlePlayer = players.get(0);
			} else if(players.get(1) != null && !players.get(1).inUse) {
				idlePlayer = players.get(1);
			}
			if(idlePlayer != null) {
				// The slot is marked in use before preparing, so a prepareNext call from
				// onPrepared picks the other slot.
				idlePlayer.inUse = true;
				try {
					idlePlayer.setDataSource(pendingUrl);
					idlePlayer.prepareAsync();
				}
				catch(IllegalArgumentException e) {
					e.printStackTrace();
					// The activity's onError releases both players, so a bad URL also stops any
					// playing item.
					activity.onError(idlePlayer, 0, 0);
				}
				catch(SecurityException e) {
					e.printStackTrace();
					activity.onError(idlePlayer, 0, 0);
				}
				catch(IllegalStateException e) {
					e.printStackTrace();
					activity.onError(idlePlayer, 0, 0);
				}
				catch(IOException e) {
					e.printStackTrace();
					activity.onError(idlePlayer, 0, 0);
				}
			}
		}
	}
	
	public final void startPlayback() {
		if(hasCurrentPlayer()) {
			currentPlayer().start();
			// The controls are anchored to the surface once playback starts.
			controller.setAnchorView(surfaceView);
		}
	}
	
	public final void pausePlayback() {
		if(hasCurrentPlayer() && currentPlayer().started) {
			currentPlayer().pause();
		}
	}
	
	public final int getDuration() {
		// Returns 0 until some slot has started, so the controls show no duration while the first
		// item loads.
		return isStarted() ? currentPlayer().getDuration() : 0;
	}
}
