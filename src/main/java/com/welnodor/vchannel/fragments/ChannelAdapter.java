/*
 * Binds Channel rows for the channel list: each row shows the title and subtitle, and its delete
 * icon opens a confirmation dialog. The row's child views are cached in a holder kept as the
 * view's tag, so recycled rows skip the lookups.
 */
package com.welnodor.vchannel.fragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnodor.vchannel.MainActivity;
import com.welnodor.vchannel.R;
import com.welnodor.vchannel.database.DatabaseManager;
import com.welnodor.vchannel.model.Channel;

import java.util.List;

public final class ChannelAdapter<T> extends ArrayAdapter<T> {

    public ChannelAdapter(Context context, List<T> channels) {
        super(context, R.layout.fragment_channels_row, R.id.textTitle, channels);
        // The context must be a MainActivity or this cast throws; the delete flow sets the refresh
        // flag through this reference.
        activity = (MainActivity) context;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        final Channel channel = (Channel) this.getItem(position);
        // ArrayAdapter fills textTitle with the item's toString(); the holder below then
        // overwrites it with the channel title.
        final View rowView = super.getView(position, convertView, parent);
        ChannelAdapterViewHolder viewHolder = (ChannelAdapterViewHolder) rowView.getTag();
        if (viewHolder == null) {
            viewHolder = new ChannelAdapterViewHolder(this);
            viewHolder.titleView = (TextView) rowView.findViewById(R.id.textTitle);
            viewHolder.descView = (TextView) rowView.findViewById(R.id.textDesc);
            viewHolder.deleteView = (ImageView) rowView.findViewById(R.id.imageDeleteView);
            rowView.setTag(viewHolder);
        }
        else {
            viewHolder = (ChannelAdapterViewHolder) convertView.getTag();
        }
        viewHolder.titleView.setText(channel.title);
        viewHolder.descView.setText(channel.getSubtitle());
        // A fresh listener is bound on every call because a recycled row may now show a different
        // position.
        viewHolder.deleteView.setOnClickListener(new DeleteChannelClickListener(this, this, position));
        return rowView;
    }

    /**
     * Left null here; ConfirmDeleteChannelListener fills it when a delete is confirmed.
     */
    DatabaseManager database;
    MainActivity activity;
}
