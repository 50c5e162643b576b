/*
 * Plays a channel's videos full screen with two MediaPlayers, so the next item can prepare while
 * the current one plays. onCreate shows a simulated load percentage, builds the
 * MediaPlaybackController, then turns the channel's enclosures into a URL queue and hands it to
 * the controller. The activity listens to both players, the surface and the MediaController.
 * onPrepared starts the first player and preloads the next, onCompletion swaps slots or ends with
 * result 101, and onError releases everything and offers an exit dialog. A banner ad may also be
 * inserted at random.
 */
package com.welnodor.vchannel.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.welnodor.vchannel.ChannelLoadTask;
import com.welnodor.vchannel.ConfigLoader;
import com.welnodor.vchannel.MainActivity;
import com.welnodor.vchannel.NetUtil;
import com.welnodor.vchannel.R;
import com.welnodor.vchannel.StringUtil;
import com.welnodor.vchannel.model.Channel;
import com.welnodor.vchannel.model.Enclosure;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DefaultPlayerActivity extends Activity implements MediaPlayer.OnBufferingUpdateListener,
																MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
																MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, MediaController.MediaPlayerControl {
	/**
	 * Running total for the loading text; it grows only by computeLoadProgress steps and is not
	 * tied to real buffering.
	 */
	private int loadProgress = 0;
	/**
	 * Used only to delay hiding the controls after a touch.
	 */
	private Handler controlsHandler = new Handler();
	TextView loadingText;
	private ProgressBar loadingBar;
	/**
	 * Schedules both the 5-second progress ticks and the 100 ms delayed URL resolution.
	 */
	private Handler loadHandler = new Handler();
	
	/**
	 * Read from the "item" extra; it stays null when the intent has no extras.
	 */
	Channel channel;	
	MediaPlaybackController playerController;

	/**
	 * Adds max(3, 15 - enclosure count) to the total and returns it. For example, 4 enclosures
	 * give steps of 11 and 20 enclosures give 3. Before the channel is set the step is always 3.
	 * The total is not capped and can pass 100.
	 */
	final int computeLoadProgress() {
		int minProgressInc = 3;
		if(channel != null) {
			int delta= 15-channel.enclosures.size();
			if(delta > minProgressInc) {
				minProgressInc = delta; // Fewer enclosures give a larger increment, never below 3
			}
		}	
		loadProgress += minProgressInc;
		return loadProgress;
	}
	
	/**
	 * The first call sets the text right away, and every 5 seconds afterwards the text advances.
	 * onCreate calls this before the channel is read, so the first text is "3% Loaded". After
	 * that, with 4 enclosures, the shown values are 14, 25, ... 91, and then 102 stops the chain
	 * with 91 still shown.
	 */
	final void showLoadingProgress() {
		if(loadProgress == 0) {
			int percent = computeLoadProgress();
			loadingText.setText(percent + "% Loaded");
		}
		
		loadHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// onPrepared hides this text, and that visibility check ends the repeating chain.
				if(loadingText.getVisibility() == View.VISIBLE) {
					int percent = computeLoadProgress();
					if(percent < 100) {
						loadingText.setText(percent + "% Loaded");
						showLoadingProgress();
					}	
				}
			}
		}, 5000);
	}
	
	/**
	 * Both players are released before finishing, so neither keeps its media resources after the
	 * activity closes.
	 */
	final void exitPlayer() {
		playerController.releasePlayers();
		finish();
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

	/**
	 * Reports playback progress rather than buffered data, using position*100/duration. For
	 * example, 30000 ms into a 120000 ms video gives 25. A non-positive duration gives 100, and a
	 * player that has not started gives 0.
	 */
	@Override
	public int getBufferPercentage() {
		int percentage = 0;
		MediaPlaybackController controller = playerController;
		if(controller.hasCurrentPlayer() && controller.currentPlayer().started) {
			int duration = controller.getDuration();
			if(duration > 0) {
				 int pos = controller.currentPlayer().getCurrentPosition();
				 percentage = (pos * 100) / duration;
			} else {
				percentage = 100;
			}
		}
		return percentage;
	}

	@Override
	public int getCurrentPosition() {
		MediaPlaybackController controller = playerController;
		int pos = 0;
		// isStarted looks at either slot, but the position is read from the current slot.
		if(controller.isStarted()) {
			pos = controller.currentPlayer().getCurrentPosition();
		}
		return pos;
	}

	@Override
	public int getDuration() {
		return playerController.getDuration();
	}

	@Override
	public boolean isPlaying() {
		MediaPlaybackController controller = playerController;
		return controller.hasCurrentPlayer() ? controller.currentPlayer().isPlaying() : false;
	}

	@Override
	public void onBackPressed() {
		exitPlayer();
	}
	
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		boolean playNext = false;
		MediaPlaybackController controller = playerController;
		if(controller.hasCurrentPlayer()) {
			controller.currentPlayer().reset();
					
			// The check runs after the reset, so only the other slot can still be in use here.
			if( (controller.players.get(0) != null && controller.players.get(0).inUse)											 || 
				(controller.players.get(1) != null && controller.players.get(1).inUse)) {
				controller.currentIndex = (controller.currentIndex == 0) ? 1 : 0;
				playNext = controller.currentPlayer().inUse;
				if(playNext) {
					// The visibility toggle goes with surfaceCreated, which attaches the current
					// player to the surface and starts it when it is in use and not flagged
					// showOnPrepare.
					controller.surfaceView.setVisibility(View.INVISIBLE);
					controller.surfaceView.setVisibility(View.VISIBLE);
				}
			}
		}
		if(playNext) {
			// Loads the next queued URL into the slot that was just reset.
			controller.prepareNext();
		} else {
			// Result code 101 is returned to the launching activity when the queue runs out.
			setResult(101);
			exitPlayer();
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_default);

		loadingBar = (ProgressBar) findViewById(R.id.progressBar);
		loadingBar.setVisibility(View.VISIBLE);

		loadingText = (TextView) findViewById(R.id.progressBarText);
		loadingText.setVisibility(View.VISIBLE);
		showLoadingProgress();
		
		playerController = new MediaPlaybackController(this);

		if (getIntent() != null && getIntent().getExtras() != null) {

			channel = (Channel) getIntent().getExtras().getParcelable("item");
			// Resolution is posted 100 ms later on the same UI-thread handler, so it runs after
			// onCreate returns.
			loadHandler.postDelayed(new Runnable() {
				@Override
				public void run() {									
					List<String> parsedUrls = new ArrayList<String>();
					// Each source enclosure expands into a list of URLs; a null result adds
					// nothing for that enclosure.
					if(channel.isSource()) {
						for(int i=0; i<channel.enclosures.size(); i++) {
							List<String> sourceUrls = ChannelLoadTask.fetchSourceUrls(channel.enclosures.get(i).url);
							if(sourceUrls != null) {
								parsedUrls.addAll(sourceUrls);
							} 
						}
					} else {
						for(int i=0; i<channel.enclosures.size(); i++) {
							Enclosure enclosure = channel.enclosures.get(i);
							// Every enclosure gets an http prefix, and a kind that cannot be
							// parsed counts as 0, which means a direct URL.
							String url = NetUtil.ensureHttpPrefix(enclosure.url);
							int enclosureKind = StringUtil.parseIntOrDefault(enclosure.kind, 0);
							if(enclosureKind == 2) { // 2 refers to URL redirect. We take the Location target to stream directly.
								try {
									String redirect = NetUtil.fetchHeader(url, "Location");
									// A blank Location header or any exception falls back to the
									// original URL, so each non-source enclosure adds exactly one
									// entry.
									if(!StringUtil.isBlank(redirect)) {
										parsedUrls.add(redirect);
									} else {
										parsedUrls.add(url);
									}
								} catch(Exception ex) {
									parsedUrls.add(url);
								}
							} else {
								parsedUrls.add(url);
							}
						}

					}						
					if(parsedUrls.size() > 0) {
						playerController.pendingUrls.addAll(parsedUrls);
						playerController.prepareNext();
					} else {
						// An empty queue goes through the same dialog as a player failure, passing
						// the slot 0 player.
						onError(playerController.currentPlayer(), 0, 0);
					}
				}				
			}, 100);
	    }
		
		// The ad appears with probability a3OptFirst/a3OptSecond. For example, 1 and 4 make
		// nextInt(4) return 0 to 3, and only 0 passes, so the chance is 25%. Both values must be
		// positive, which also keeps nextInt's bound valid.
		if(ConfigLoader.a3OptFirst > 0 && ConfigLoader.a3OptSecond > 0 && ((new Random()).nextInt(ConfigLoader.a3OptSecond) < ConfigLoader.a3OptFirst) && !StringUtil.isBlank(ConfigLoader.a3Id) && !channel.playable) {
			final Button button = (Button) findViewById(R.id.adBannerButton);
			AdView av = (AdView) findViewById(R.id.adBannerView);
			final RelativeLayout adLayout = (RelativeLayout) av.getParent();
			ViewGroup.LayoutParams params = av.getLayoutParams();
			// The layout's AdView is replaced by a new one with the same id and layout params. It
			// stays GONE until the listener's a() override shows it together with the close
			// button.
			adLayout.removeView(av);
			final AdView newAv = new AdView(this);
			newAv.setId(R.id.adBannerView);
			newAv.setVisibility(View.GONE);
			newAv.setAdSize(AdSize.c);
			newAv.setAdUnitId(ConfigLoader.a3Id);
			newAv.setAdListener(new AdListener() {
				@Override
				public final void a() {
					if(newAv.getVisibility() == View.GONE) {
						button.setVisibility(View.VISIBLE);
						newAv.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public final void onAdFailedToLoad(int errorCode) {
					button.setVisibility(View.GONE);
					newAv.setVisibility(View.GONE);
				}
			});			
			adLayout.addView(newAv, params);
			newAv.a(MainActivity.buildAdRequest());			
			// The close button hides both the banner and itself; it does not remove the ad.
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					button.setVisibility(View.GONE);
					newAv.setVisibility(View.GONE);
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		playerController.releasePlayers();
		AlertDialog alertDialog = new AlertDialog.Builder(DefaultPlayerActivity.this).create();
		alertDialog.setTitle(getString(R.string.alert_invalid_video));				
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
			@Override
			public final void onClick(DialogInterface dialog, int which) {
				exitPlayer();
				dialog.cancel();
			}
		});		
		alertDialog.show();
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MediaPlaybackController controller = playerController;
		if(controller.hasCurrentPlayer() && controller.currentPlayer().started) {
			controller.pausePlayback();
		}
	}

	@Override
	public void onPrepared(MediaPlayer player) {		
		FlaggedMediaPlayer flaggedPlayer = (FlaggedMediaPlayer) player;

		if(flaggedPlayer.showOnPrepare) {
			playerController.startPlayback();
			loadingBar.setVisibility(View.GONE);
			loadingText.setVisibility(View.GONE);
		}
		
		playerController.prepareNext(); // Prepares the 2nd MediaPlayer when 1st one is ready 
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN && playerController.hasCurrentPlayer() && playerController.currentPlayer().started) {
			if(playerController.controller.isShown()) {
				controlsHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						playerController.controller.hide();
					}
				}, 500);
			} else if(playerController.currentPlayer().started) {
				playerController.controller.show(6000);
			} 
		}
		return false;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		
	}

	@Override
	public void pause() {
		playerController.pausePlayback();
	}


	@Override
	public void seekTo(int pos) {
		MediaPlaybackController controller = playerController;
		if(controller.hasCurrentPlayer()) {
			controller.currentPlayer().seekTo(pos);
		}
	}

	@Override
	public void start() {
		MediaPlaybackController controller = playerController;	
		if(controller.hasCurrentPlayer()) {
			controller.currentPlayer().start();
		}
	}

	@Override
	public void surfaceChanged(final SurfaceHolder surfaceHolder, int format, int width, int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		MediaPlaybackController controller = playerController;
		if(controller.hasCurrentPlayer()) {
			controller.currentPlayer().setDisplay(surfaceHolder);
			if(controller.currentPlayer().inUse && !controller.currentPlayer().showOnPrepare) {
				controller.startPlayback();
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		
	}
}
