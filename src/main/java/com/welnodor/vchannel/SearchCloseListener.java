package com.welnodor.vchannel;

import android.support.v7.widget.SearchView;

/**
 * Close listener of the activity's search view; the query is emptied on every close.
 */
final class SearchCloseListener implements SearchView.OnCloseListener
{
  final MainActivity activity;

  SearchCloseListener(MainActivity mainActivity)
  {
    this.activity = mainActivity;
  }

  @Override
  public final boolean onClose()
  {
    // Clears the filter; returning false lets the search view collapse as usual.
    this.activity.searchView.setQuery("", false);
    return false;
  }
}
