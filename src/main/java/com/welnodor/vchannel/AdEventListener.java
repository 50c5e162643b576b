package com.welnodor.vchannel;

import com.vungle.publisher.EventListener;
import com.welnodor.vchannel.fragments.HomeFragment;

/**
 * Listens to the video ad: when it ends, the play it held up goes on, as HomeAdListener does for
 * the interstitial.
 */
final class AdEventListener implements EventListener, Runnable
{
  /**
   * The activity whose home tab plays once the ad ends.
   */
  final MainActivity activity;

  AdEventListener(MainActivity mainActivity)
  {
    this.activity = mainActivity;
  }

  @Override
  public final void onAdEnd(boolean wasCallToActionClicked)
  {
    // The ad service reports on its own thread; the play starts on the UI thread.
    this.activity.runOnUiThread(this);
  }

  @Override
  public final void run()
  {
    HomeFragment home = (HomeFragment) this.activity.getSupportFragmentManager().findFragmentByTag("tabHome");
    // The home tab may be gone by the time the ad ends; then nothing plays.
    if (home != null)
      home.playChannel(true, false, false);
  }
}
