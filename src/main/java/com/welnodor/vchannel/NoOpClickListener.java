/*
 * A button listener that does nothing itself; an AlertDialog still closes after any of its buttons
 * is pressed.
 */
package com.welnodor.vchannel;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener
{
  final MainActivity activity;

  NoOpClickListener(MainActivity mainActivity)
  {
    this.activity = mainActivity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
