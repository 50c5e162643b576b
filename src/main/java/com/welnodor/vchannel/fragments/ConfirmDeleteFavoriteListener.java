/*
 * Carries out a confirmed favorite delete: removes the favorites row whose id matches, using a
 * short-lived DatabaseManager that is closed right after, then removes the list item at the
 * captured position.
 */
package com.welnodor.vchannel.fragments;

import android.content.DialogInterface;

import com.welnodor.vchannel.database.DatabaseManager;
import com.welnodor.vchannel.model.Favorites;

final class ConfirmDeleteFavoriteListener implements DialogInterface.OnClickListener {

    ConfirmDeleteFavoriteListener(DeleteFavoriteClickListener owner, FavoritesAdapter adapter, Favorites favorite, int position) {
        this.owner = owner;
        this.adapter = adapter;
        this.favorite = favorite;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        DatabaseManager database = new DatabaseManager(adapter.getContext());
        database.openWritable();
        database.database.delete("favorites", "id=" + favorite.id, null);
        database.helper.close();
        // ArrayAdapter.remove updates the shown list by default.
        adapter.remove(adapter.getItem(position));
    }

    final DeleteFavoriteClickListener owner;
    private final FavoritesAdapter adapter;
    private final Favorites favorite;
    private final int position;
}
