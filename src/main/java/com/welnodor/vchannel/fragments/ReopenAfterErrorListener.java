/*
 * OK handler of the load-error dialog: closes that dialog and shows the fragment's add-channel
 * form again so the URL can be retried.
 */
package com.welnodor.vchannel.fragments;

import android.content.DialogInterface;

final class ReopenAfterErrorListener implements DialogInterface.OnClickListener {
    ReopenAfterErrorListener(ChannelsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        fragment.dialog.show();
    }
    final ChannelsFragment fragment;
}
