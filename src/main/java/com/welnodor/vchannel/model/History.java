package com.welnodor.vchannel.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A row of the history table; date is the time of the play in ms.
 */
public class History implements Parcelable {

    public long id;

    public String title;

    public String description;

    public String image;

    public String link;

    public String linkType;

    public int type;

    public long date;

    public History() {
    }

    public History(Parcel source) {
        // Needs to be in the same order as in writeToParcel.
        id = source.readLong();
        title = source.readString();
        description = source.readString();
        image = source.readString();
        link = source.readString();
        linkType = source.readString();
        type = source.readInt();
        date = source.readLong();
    }

    public static final Parcelable.Creator CREATOR = new HistoryCreator();

    @Override
    public int describeContents() {
        // No file descriptors inside, so no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // Order: id, title, description, image, link, linkType, type, date. A new field goes at
        // the same place here and in the Parcel constructor.
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeString(link);
        dest.writeString(linkType);
        dest.writeInt(type);
        dest.writeLong(date);
    }
}
