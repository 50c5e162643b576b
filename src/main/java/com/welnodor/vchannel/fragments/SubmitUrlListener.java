package com.welnodor.vchannel.fragments;

import android.content.DialogInterface;
import android.widget.EditText;

import com.welnodor.vchannel.ChannelLoadTask;
import com.welnodor.vchannel.NetUtil;
import com.welnodor.vchannel.model.Channel;

/**
 * Runs on every dismissal of the add form and starts loading unless the input is the "#" marker.
 */
final class SubmitUrlListener implements DialogInterface.OnDismissListener {

    SubmitUrlListener(ChannelsFragment fragment, EditText input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // The "#" marker check is case-insensitive and runs before trimming, so " #" still loads.
        if (! this.input.getText().toString().equalsIgnoreCase("#")) {
            String guid = this.input.getText().toString().trim();

            if ((guid != null) && ! guid.startsWith("http")) {
                guid = "http://" + guid;
            }
            // Invalid URLs are dropped silently, with no error shown.
            if (NetUtil.isValidUrl(guid)) {
                final Channel channel = new Channel();
                channel.subtitle = guid;
                new ChannelLoadTask(fragment, channel).execute(new String[0]);
            }
        }
    }

    final ChannelsFragment fragment;
    private final EditText input;
}
