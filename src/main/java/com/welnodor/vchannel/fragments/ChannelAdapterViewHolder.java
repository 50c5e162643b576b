/*
 * Caches a channel row's title, subtitle and delete-icon views so ChannelAdapter looks them up
 * once per row.
 */
package com.welnodor.vchannel.fragments;

import android.widget.ImageView;
import android.widget.TextView;

final class ChannelAdapterViewHolder {
    TextView titleView;
    TextView descView;
    ImageView deleteView;
    final ChannelAdapter owner;

    ChannelAdapterViewHolder(ChannelAdapter owner) {
        this.owner = owner;
    }
}
