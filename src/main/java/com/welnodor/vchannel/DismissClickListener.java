/*
 * Closes its dialog by dismissing it, which, unlike CancelClickListener, runs no cancel listener.
 */
package com.welnodor.vchannel;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener
{
  final MainActivity activity;

  DismissClickListener(MainActivity mainActivity)
  {
    this.activity = mainActivity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
