package com.welnodor.vchannel.fragments;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the row's child views so getView skips findViewById on recycled rows.
 */
final class ChannelViewHolder2 {
    TextView titleView;
    TextView descView;
    ImageView deleteView;
    final ChannelAdapter owner;

    ChannelViewHolder2(ChannelAdapter owner) {
        this.owner = owner;
    }
}
