/*
 * Responds to a favorite row's delete icon with a Yes/No dialog that names the favorite's title.
 * Yes passes the favorite and its position to ConfirmDeleteFavoriteListener, which deletes it; No
 * closes the dialog without change.
 */
package com.welnodor.vchannel.fragments;

import android.app.AlertDialog;
import android.view.View;

import com.welnodor.vchannel.R;
import com.welnodor.vchannel.model.Favorites;

final class DeleteFavoriteClickListener implements View.OnClickListener {

    DeleteFavoriteClickListener(FavoritesAdapter owner, FavoritesAdapter adapter, int position) {
        this.owner = owner;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Read at click time from the position captured when FavoritesAdapter bound this row; the
        // same position is later used to remove the list item.
        Favorites favorite = (Favorites) adapter.getItem(position);
        // Build dialog
        AlertDialog dialog = new AlertDialog.Builder(adapter.getContext()).create();
        dialog.setTitle(adapter.getContext().getString(R.string.favorites_delete_title));
        dialog.setMessage(adapter.getContext().getString(R.string.favorites_delete_confirm, favorite.title));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, adapter.getContext().getString(R.string.label_yes), new ConfirmDeleteFavoriteListener(this, adapter, favorite, position));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, adapter.getContext().getString(R.string.label_no), new CancelFavoriteDeleteListener(this));
        dialog.show();
    }

    final FavoritesAdapter owner;
    private final FavoritesAdapter adapter;
    private final int position;
}
