package com.welnodor.vchannel.fragments;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Keeps references to one list row's views.
 */
final class ChannelViewHolder {
	ImageView playIcon;
	ImageView statusIcon;
	ImageView thumbnail;
	TextView titleView;
	TextView subtitleView;
	final ChannelListAdapter adapter;

	ChannelViewHolder(ChannelListAdapter adapter) {
		this.adapter = adapter;
	}

}
