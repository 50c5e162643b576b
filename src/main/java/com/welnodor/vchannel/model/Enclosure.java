package com.welnodor.vchannel.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One media link of a channel item: its url, its type (video/mp4, web/page, web/browser,
 * source/...) and its kind ("2" marks a url that redirects).
 */
public class Enclosure implements Parcelable {

    public String url;

    public String type;

    public String kind;

    public Enclosure(String url, String type, String kind) {
        this.url = url;
        this.type = type;
        this.kind = kind;
    }

    public Enclosure(Parcel source) {
        // Needs to be in the same order as in writeToParcel.
        url = source.readString();
        type = source.readString();
        kind = source.readString();
    }

    /**
     * Builds from the Parcel constructor, whose read order must match writeToParcel.
     */
    public static final Parcelable.Creator CREATOR = new EnclosureCreator();

    @Override
    public int describeContents() {
        // No file descriptors inside, so no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // Written in the order url, type, kind; changing one side means changing the other.
        dest.writeString(url);
        dest.writeString(type);
        dest.writeString(kind);
    }
}
