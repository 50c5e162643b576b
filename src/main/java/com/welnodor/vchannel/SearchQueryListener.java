/*
 * Passes the search text to the home fragment's adapter filter on every change and on submit, so
 * the list narrows as the user types. Submit also takes focus off the search view. Both handlers
 * return true to mark the event handled.
 */
package com.welnodor.vchannel;

import android.support.v7.widget.SearchView;

import com.welnodor.vchannel.fragments.HomeFragment;

final class SearchQueryListener implements SearchView.OnQueryTextListener
{
  final MainActivity activity;
  private final HomeFragment fragment;

  SearchQueryListener(MainActivity mainActivity, HomeFragment homeFragment)
  {
    this.activity = mainActivity;
    this.fragment = homeFragment;
  }

  @Override
  public final boolean onQueryTextChange(String query)
  {
    this.fragment.adapter.filter(query);
    return true;
  }

  @Override
  public final boolean onQueryTextSubmit(String query)
  {
    this.fragment.adapter.filter(query);
    this.activity.searchView.clearFocus();
    return true;
  }
}
