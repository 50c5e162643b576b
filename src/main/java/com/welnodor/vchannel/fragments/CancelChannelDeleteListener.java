/*
 * Handles the No button of the channel delete dialog; it does nothing, so the dialog closes and
 * the channel stays.
 */
package com.welnodor.vchannel.fragments;

import android.content.DialogInterface;

final class CancelChannelDeleteListener implements DialogInterface.OnClickListener {

    CancelChannelDeleteListener(DeleteChannelClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
    }

    final DeleteChannelClickListener owner;
}
