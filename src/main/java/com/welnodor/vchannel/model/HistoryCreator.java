/*
 * Rebuilds History items from a parcel through the History(Parcel) constructor and allocates typed
 * History arrays for the Parcelable framework.
 */
package com.welnodor.vchannel.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Provides History items for Parcelable.
 */
final class HistoryCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return new History(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new History[size];
    }
}
