package com.welnodor.vchannel;

import android.content.DialogInterface;

/**
 * Positive button of the exit dialog; it finishes the activity.
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener
{
  final MainActivity activity;

  ConfirmClickListener(MainActivity mainActivity)
  {
    this.activity = mainActivity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // Yes on the exit dialog closes the app.
    this.activity.finish();
  }
}
