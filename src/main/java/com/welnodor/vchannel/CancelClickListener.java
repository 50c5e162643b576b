/*
 * Closes its dialog by cancelling it, which, unlike dismissing, also runs any cancel listener the
 * dialog has.
 */
package com.welnodor.vchannel;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
  final MainActivity activity;

  CancelClickListener(MainActivity mainActivity)
  {
    this.activity = mainActivity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}
