/*
 * Rebuilds Favorites objects from a parcel through the Favorites(Parcel) constructor and allocates
 * typed Favorites arrays for the Parcelable framework.
 */
package com.welnodor.vchannel.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Provides Favorites for Parcelable.
 */
final class FavoritesCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return new Favorites(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new Favorites[size];
    }
}
