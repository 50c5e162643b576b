/*
 * Caches a favorite row's title, description and delete-icon views so FavoritesAdapter looks them
 * up once per row.
 */
package com.welnodor.vchannel.fragments;

import android.widget.ImageView;
import android.widget.TextView;

final class FavoritesViewHolder {
    TextView titleView;
    TextView descView;
    ImageView deleteView;
    final FavoritesAdapter owner;

    FavoritesViewHolder(FavoritesAdapter owner) {
        this.owner = owner;
    }
}
