/*
 * Clears the activity's search text without submitting it, then collapses the search view.
 */
package com.welnodor.vchannel;

import android.view.View;

final class SearchCloseButtonListener implements View.OnClickListener
{
  final MainActivity activity;

  SearchCloseButtonListener(MainActivity mainActivity)
  {
    this.activity = mainActivity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.searchView.setQuery("", false);
    this.activity.searchView.onActionViewCollapsed();
  }
}
