package com.welnodor.vchannel;

import android.content.DialogInterface;

/**
 * Button of the settings dialog; it writes no setting itself.
 */
final class CancelDialogListener implements DialogInterface.OnClickListener
{
  final MainActivity activity;

  CancelDialogListener(MainActivity mainActivity)
  {
    this.activity = mainActivity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // The switches saved each change already, so Done only closes the dialog.
    dialog.cancel();
  }
}
