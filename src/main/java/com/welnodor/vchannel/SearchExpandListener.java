/*
 * When clicked, expands the activity's search view in place through its shared searchView field.
 */
package com.welnodor.vchannel;

import android.view.View;

final class SearchExpandListener implements View.OnClickListener
{
  final MainActivity activity;

  SearchExpandListener(MainActivity mainActivity)
  {
    this.activity = mainActivity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.searchView.onActionViewExpanded();
  }
}
