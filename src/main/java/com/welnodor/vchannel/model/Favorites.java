/*
 * Carries one favorite between screens as a Parcelable: writeToParcel and the Parcel constructor
 * move the seven fields in one fixed order, a long, five strings and an int.
 */
package com.welnodor.vchannel.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A row of the favorites table.
 */
public class Favorites implements Parcelable {

    public long id;

    public String title;

    public String description;

    public String image;

    public String link;

    public String linkType;

    public int type;

    public Favorites() {
    }

    public Favorites(Parcel source) {
        // Needs to be in the same order as in writeToParcel.
        id = source.readLong();
        title = source.readString();
        description = source.readString();
        image = source.readString();
        link = source.readString();
        linkType = source.readString();
        type = source.readInt();
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild Favorites from a parcel.
     */
    public static final Parcelable.Creator CREATOR = new FavoritesCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // A new field must go here and into the Parcel constructor at the same position, or every
        // later field is read wrongly.
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeString(link);
        dest.writeString(linkType);
        dest.writeInt(type);
    }
}
