/*
 * Turns the Wi-Fi only switch into the stored setting: each toggle writes 1 or 0 into the
 * activity's shared Settings and saves it at once.
 */
package com.welnodor.vchannel;

import android.widget.CompoundButton;

import com.welnodor.vchannel.database.DatabaseManager;

final class WifiOnlyCheckListener implements CompoundButton.OnCheckedChangeListener
{
  final MainActivity activity;
  private final DatabaseManager databaseManager;

  WifiOnlyCheckListener(MainActivity mainActivity, DatabaseManager databaseManager)
  {
    this.activity = mainActivity;
    this.databaseManager = databaseManager;
  }

  @Override
  public final void onCheckedChanged(CompoundButton button, boolean checked)
  {
    // Wi-Fi only: saved at once, so the next start reads it back.
    this.activity.settings.wifiOnly = checked ? 1 : 0;
    // The whole Settings object is handed over, so the auto play value is saved alongside.
    this.databaseManager.saveSettings(this.activity.settings);
  }
}
