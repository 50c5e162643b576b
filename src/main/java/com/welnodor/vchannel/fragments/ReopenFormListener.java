/*
 * OK handler of the invalid-channel dialog: cancels it, then shows the fragment's last add-channel
 * form again for another attempt.
 */
package com.welnodor.vchannel.fragments;

import android.content.DialogInterface;

final class ReopenFormListener implements DialogInterface.OnClickListener {

    ReopenFormListener(ChannelsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        fragment.dialog.show();
    }

    final ChannelsFragment fragment;
}
