/*
 * MediaPlayer that carries slot flags for MediaPlaybackController. reset clears inUse and started
 * and detaches the display, so a reused slot needs a new surface. start marks the player started
 * and drops showOnPrepare, so a reused slot 0 no longer starts as soon as it is prepared.
 */
package com.welnodor.vchannel.player;

import android.media.MediaPlayer;

public final class FlaggedMediaPlayer extends MediaPlayer {
	boolean inUse;
	boolean started;
	boolean showOnPrepare;
	private int playerIndex;
	
	public FlaggedMediaPlayer(int playerIndex) {
		this.playerIndex = playerIndex;
	}
	
	@Override
	public final void reset() {
		super.reset();
		
		this.inUse = false;
		this.started = false;
		this.setDisplay(null);
	}
	
	@Override
	public final void start() {
		this.showOnPrepare = false;
		this.started = true;
		super.start();
	}
}
