/*
 * Carries out a confirmed channel delete: removes the row from the channel table by its row id,
 * drops the item from the list, and sets MainActivity.refreshState to 2.
 */
package com.welnodor.vchannel.fragments;

import android.content.DialogInterface;

import com.welnodor.vchannel.database.DatabaseManager;
import com.welnodor.vchannel.model.Channel;

final class ConfirmDeleteChannelListener implements DialogInterface.OnClickListener {

    ConfirmDeleteChannelListener(DeleteChannelClickListener owner, ChannelAdapter adapter, Channel channel, int position) {
        this.owner = owner;
        this.adapter = adapter;
        this.channel = channel;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // A new DatabaseManager is stored on the ChannelAdapter reached through the click
        // listener, then opened for writing and closed after the delete.
        owner.owner.database = new DatabaseManager(adapter.getContext());
        DatabaseManager database = owner.owner.database;
        database.openWritable();
        database.database.delete("channel", "id=" + channel.rowId, null);
        database.helper.close();
        // Removes the item at the captured position; ArrayAdapter.remove refreshes the list by
        // default.
        adapter.remove(adapter.getItem(position));
        owner.owner.activity.refreshState = 2;
    }

    final DeleteChannelClickListener owner;
    private final ChannelAdapter adapter;
    private final Channel channel;
    private final int position;
}
