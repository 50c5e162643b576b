/*
 * Handles Cancel in the add-channel form by setting the field to "#", the marker SubmitUrlListener
 * checks to skip loading when the dialog closes.
 */
package com.welnodor.vchannel.fragments;

import android.content.DialogInterface;
import android.widget.EditText;

final class ClearUrlInputListener implements DialogInterface.OnClickListener {

    ClearUrlInputListener(ChannelsFragment fragment, EditText input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        this.input.setText("#");
    }

    final ChannelsFragment fragment;
    private final EditText input;
}
