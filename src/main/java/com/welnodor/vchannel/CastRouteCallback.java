/*
 * Keeps the activity's cast menu item in step with media routes. It counts routes as they appear
 * and disappear and shows the item while at least one exists. When a route is selected it reads
 * the cast device from the route extras, switches the icon and refreshes the home tab's list.
 * Every callback does nothing while the activity's menu item is null, so routes reported before
 * the menu exists are never counted.
 */
package com.welnodor.vchannel;

import android.support.v7.media.MediaRouter;
import android.support.v7.media.MediaRouter.Callback;
import android.support.v7.media.MediaRouter.RouteInfo;

import com.google.android.gms.cast.CastDevice;
import com.welnodor.vchannel.fragments.HomeFragment;

final class CastRouteCallback extends Callback
{
  final MainActivity activity;

  CastRouteCallback(MainActivity mainActivity)
  {
    this.activity = mainActivity;
  }

  @Override
  public final void onRouteAdded(MediaRouter mediaRouter, RouteInfo routeInfo)
  {
    if (this.activity.mediaRouteItem != null)
    {
      // The count lives on the activity. Two routes added in a row give a count of 2, but only the
      // first makes the item visible.
      this.activity.routeCount++;
      // first available route: show the cast button
      if (this.activity.routeCount == 1)
        this.activity.mediaRouteItem.setVisible(true);
    }
  }

  @Override
  public final void onRouteRemoved(MediaRouter mediaRouter, RouteInfo routeInfo)
  {
    if (this.activity.mediaRouteItem != null)
    {
      // Stays at zero if a route is removed that was added before the menu item existed.
      this.activity.routeCount = Math.max(0, this.activity.routeCount - 1);
      // no routes left: hide the cast button
      if (this.activity.routeCount == 0)
        this.activity.mediaRouteItem.setVisible(false);
    }
  }

  @Override
  public final void onRouteSelected(MediaRouter mediaRouter, RouteInfo routeInfo)
  {
    if (this.activity.mediaRouteItem != null)
    {
      // CastDevice.getFromBundle returns null when the extras describe no cast device. Then
      // castDevice ends up null and the icon and selectedRoute keep their previous values.
      this.activity.castDevice = CastDevice.getFromBundle(routeInfo.getExtras());
      if (this.activity.castDevice != null)
      {
        MainActivity.selectedRoute = routeInfo;
        // The home list is redrawn after the icon change so its rows can reflect the new cast
        // state. The fragment is looked up by the "tabHome" tag.
        this.activity.mediaRouteItem.setIcon(R.drawable.cast_on);
        ((HomeFragment)this.activity.getSupportFragmentManager().findFragmentByTag("tabHome")).adapter.notifyDataSetChanged();
      }
    }
  }

  @Override
  public final void onRouteUnselected(MediaRouter mediaRouter, RouteInfo routeInfo)
  {
    if (this.activity.mediaRouteItem != null)
    {
      this.activity.castDevice = null;
      this.activity.mediaRouteItem.setIcon(R.drawable.cast_off);
      ((HomeFragment)this.activity.getSupportFragmentManager().findFragmentByTag("tabHome")).adapter.notifyDataSetChanged();
    }
  }
}
