/*
 * Responds to a channel row's delete icon with a Yes/No dialog that names the channel. Yes hands
 * the channel and position to ConfirmDeleteChannelListener; No does nothing.
 */
package com.welnodor.vchannel.fragments;

import android.app.AlertDialog;
import android.view.View;

import com.welnodor.vchannel.R;
import com.welnodor.vchannel.model.Channel;

final class DeleteChannelClickListener implements View.OnClickListener {

    DeleteChannelClickListener(ChannelAdapter owner, ChannelAdapter adapter, int position) {
        this.owner = owner;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The channel is read when the icon is clicked, using the position captured when the row
        // was bound.
        Channel channel = (Channel) adapter.getItem(position);

        AlertDialog dialog = new AlertDialog.Builder(adapter.getContext()).create();
        dialog.setTitle(adapter.getContext().getString(R.string.channels_delete_title));
        dialog.setMessage(adapter.getContext().getString(R.string.channels_delete_confirm, channel.title));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, adapter.getContext().getString(R.string.label_yes), new ConfirmDeleteChannelListener(this, adapter, channel, position));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, adapter.getContext().getString(R.string.label_no), new CancelChannelDeleteListener(this));
        dialog.show();
    }

    /**
     * ConfirmDeleteChannelListener reaches this to store its DatabaseManager and to get the
     * activity.
     */
    final ChannelAdapter owner;
    private final ChannelAdapter adapter;
    private final int position;
}
