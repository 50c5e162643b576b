package com.welnodor.vchannel.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The two switches of the settings dialog, stored as 1 (on) or 0 (off).
 */
public class Settings implements Parcelable {

    public int autoPlay;

    public int wifiOnly;

    /**
     * Both switches start at 0, off.
     */
    public Settings() {
    }

    public Settings(Parcel source) {
        // Needs to be in the same order as in writeToParcel.
        autoPlay = source.readInt();
        wifiOnly = source.readInt();
    }

    public static final Parcelable.Creator CREATOR = new SettingsCreator();

    /**
     * @return true when the next item plays by itself after the current one ends.
     */
    public final boolean isAutoPlay() {
        // Only 1 counts as on; any other value reads as off.
        return autoPlay == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // autoPlay first, then wifiOnly, as the Parcel constructor reads them.
        dest.writeInt(autoPlay);
        dest.writeInt(wifiOnly);
    }
}
