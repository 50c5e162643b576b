/*
 * Rebuilds Channel objects from a parcel through the Channel(Parcel) constructor and allocates
 * Channel arrays; Channel.CREATOR holds one instance.
 */
package com.welnodor.vchannel.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates Channels for Parcelable.
 */
final class ChannelCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return new Channel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new Channel[size];
    }
}
