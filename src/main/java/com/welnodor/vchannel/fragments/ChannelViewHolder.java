/*
 * Holds the views of one channel list row (cast and favorites icons, image, title and description)
 * together with the owning adapter.
 */
package com.welnodor.vchannel.fragments;

import android.widget.ImageView;
import android.widget.TextView;

final class ChannelViewHolder {
	ImageView castView;
	ImageView addFavoritesView;
	ImageView imageView;
	TextView titleView;
	TextView descView;
	final ChannelListAdapter adapter;

	ChannelViewHolder(ChannelListAdapter adapter) {
		this.adapter = adapter;
	}

}
