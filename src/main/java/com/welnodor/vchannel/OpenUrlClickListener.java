package com.welnodor.vchannel;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Button of the forced update dialog; it opens getStoreUrl with a view intent.
 */
final class OpenUrlClickListener implements DialogInterface.OnClickListener
{
  final MainActivity activity;

  OpenUrlClickListener(MainActivity mainActivity)
  {
    this.activity = mainActivity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // The forced update sends the user to the app's store page.
    this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.activity.getStoreUrl())));
  }
}
