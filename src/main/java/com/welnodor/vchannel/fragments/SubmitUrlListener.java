/*
 * Runs when the add-channel form closes and starts loading a channel from the typed URL, unless
 * Cancel marked the field with "#". The URL is trimmed, given a scheme if needed and checked by
 * NetUtil before a ChannelLoadTask gets the fragment and a new Channel whose subtitle is the URL.
 */
package com.welnodor.vchannel.fragments;

import android.content.DialogInterface;
import android.widget.EditText;

import com.welnodor.vchannel.ChannelLoadTask;
import com.welnodor.vchannel.NetUtil;
import com.welnodor.vchannel.model.Channel;

final class SubmitUrlListener implements DialogInterface.OnDismissListener {

    SubmitUrlListener(ChannelsFragment fragment, EditText input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (! this.input.getText().toString().equalsIgnoreCase("#")) {
            String url = this.input.getText().toString().trim();

            if ((url != null) && ! url.startsWith("http")) {
                url = "http://" + url;
            }
            // If NetUtil rejects the URL, this method does nothing more, so no progress or error
            // dialog is shown.
            if (NetUtil.isValidUrl(url)) {
                final Channel channel = new Channel();
                channel.subtitle = url;
                new ChannelLoadTask(fragment, channel).execute(new String[0]);
            }
        }
    }

    final ChannelsFragment fragment;
    private final EditText input;
}
