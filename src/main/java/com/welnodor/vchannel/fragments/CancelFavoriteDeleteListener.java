/*
 * Handles the No button of the favorite delete dialog; it does nothing, so the dialog closes and
 * the favorite stays.
 */
package com.welnodor.vchannel.fragments;

import android.content.DialogInterface;

final class CancelFavoriteDeleteListener implements DialogInterface.OnClickListener {
    CancelFavoriteDeleteListener(DeleteFavoriteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
    }

    final DeleteFavoriteClickListener owner;
}
