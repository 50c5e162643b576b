package com.welnodor.vchannel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.welnodor.vchannel.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel entry with its enclosures and child channels.
 */
public class Channel implements Parcelable {

    public String title;

    public String subtitle;

    public String description;
    public String category;

    public String imageUrl;

    public String link;

    public boolean playable;

    public String summary;

    public String pubDate;

    public List<Enclosure> enclosures = new ArrayList<>();

    public String guid;
    public long rowId;
    public String language;

    // Children
    public List<Channel> children = new ArrayList<>();

    // Extra
    public boolean selected;

    public Channel() {
    }

    /**
     * @param source The parcel to read
     */
    public Channel(Parcel source) {
        // Needs to be in the same order as in writeToParcel.
        rowId = source.readLong();
        title = source.readString();
        subtitle = source.readString();
        description = source.readString();
        imageUrl = source.readString();
        link = source.readString();
        guid = source.readString();
        summary = source.readString();
        pubDate = source.readString();
        category = source.readString();
        language = source.readString();
        playable = source.readInt() == 1;
        source.readTypedList(enclosures, Enclosure.CREATOR);
    }

    /**
     * Parcel readers look up this field by the name CREATOR.
     */
    public static final Parcelable.Creator CREATOR = new ChannelCreator();

    /**
     * @return 0 for a stored channel, 2 for a channel with enclosures, 1 otherwise.
     */
    public final int getKind() {
        // Kind order matters: a stored channel (rowId above 0) is kind 0 even when it has
        // enclosures.
        if (this.rowId > 0) {
            // Stored channel
            return 0;
        } else if (!StringUtil.isEmptyList(this.enclosures)) {
            // Has enclosures
            return 2;
        } else {
            // No enclosures
            return 1;
        }
    }

    public final boolean hasEnclosures() {
        return !StringUtil.isEmptyList(this.enclosures);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final boolean isSource() {

        // Only the first enclosure's type decides; a null type there throws.
        return !StringUtil.isEmptyList(this.enclosures) && enclosures.get(0).type.startsWith("source/");
    }

    public final boolean isWebBrowser() {
        return !StringUtil.isEmptyList(this.enclosures) && enclosures.get(0).type.equalsIgnoreCase("web/browser");
    }

    public final boolean isWebPage() {
        return !StringUtil.isEmptyList(this.enclosures) && enclosures.get(0).type.equalsIgnoreCase("web/page");
    }

    public final boolean isAddChannel() {
        // Used to determine if this channel is a placeholder for adding a new channel

        return "ADD_CHANNEL".equals(this.subtitle);
    }

    /**
     * @return The first media url
     */
    public final String getFirstEnclosureUrl() {
        // "#" is returned when there are no enclosures, so callers always get a non-null marker.
        String defaultCastUrl = "#";
        if (this.enclosures != null && this.enclosures.size() > 0) {
            defaultCastUrl = enclosures.get(0).url;
        }
        return defaultCastUrl;
    }

    public final String getDisplayKey() {
        // Channels with enclosures are keyed by their first media url, others by the cleaned
        // subtitle.
        return hasEnclosures() ? getFirstEnclosureUrl() : getSubtitle();
    }

    @Override
    public String toString() {
        return title;
    }

    /**
     * @return The subtitle without line breaks
     */
    public final String getSubtitle() {

        // Strips the line breaks and stores the result back into subtitle, so the field itself
        // changes on first read.
        if (subtitle != null)
            subtitle = subtitle
                    .replaceAll("\n", "")
                    .replaceAll("\r", "")
                    .trim();

        return subtitle;
    }

    @Override
    /**
     * Writes parcelable data to destination.
     */
    public void writeToParcel(Parcel dest, int i) {

        // Needs to be in the same order as in the Parcel constructor.
        dest.writeLong(rowId);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(description);
        dest.writeString(imageUrl);
        dest.writeString(link);
        dest.writeString(guid);
        dest.writeString(summary);
        dest.writeString(pubDate);
        dest.writeString(category);
        dest.writeString(language);
        dest.writeInt(playable ? 1 : 0);
        // children and selected are not written, so they come back empty and false after
        // parceling.
        dest.writeTypedList(enclosures);
    }

}
