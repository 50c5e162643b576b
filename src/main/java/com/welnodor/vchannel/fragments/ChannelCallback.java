package com.welnodor.vchannel.fragments;

import com.welnodor.vchannel.model.Channel;

/**
 * Callbacks a channel loader reports to; ChannelsFragment implements them to drive its progress
 * bar, dialogs and saving.
 */
public interface ChannelCallback {
    // Called when loading a channel starts. You can show the progress indicator here.
    public void showProgress();

    // Called when the channel could not be loaded.
    public void showError(Channel channel);

    // Called with the loaded details; channelWithNewDetails is null if the channel is invalid.
    public void onSaved(
            Channel channelToBeSaved,
            Channel channelWithNewDetails
    );
}
