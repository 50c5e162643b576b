/*
 * Parcelable creator that rebuilds Settings through the Settings(Parcel) constructor and allocates
 * typed Settings arrays.
 */
package com.welnodor.vchannel.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SettingsCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return new Settings(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new Settings[size];
    }
}
