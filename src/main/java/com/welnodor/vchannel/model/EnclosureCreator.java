/*
 * Rebuilds Enclosure objects from a parcel through the Enclosure(Parcel) constructor and allocates
 * typed Enclosure arrays for the Parcelable framework.
 */
package com.welnodor.vchannel.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Provides Enclosures for Parcelable.
 */
final class EnclosureCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return new Enclosure(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new Enclosure[size];
    }
}
