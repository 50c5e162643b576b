/*
 * Closes its dialog by cancelling it, which also runs any cancel listener set on that dialog.
 */
package com.welnodor.vchannel.fragments;

import android.content.DialogInterface;

final class ImageCancelListener implements DialogInterface.OnClickListener {

    ImageCancelListener(FavoritesImage image) {
        this.image = image;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int id) {
        dialoginterface.cancel();
    }

    final FavoritesImage image;
}
