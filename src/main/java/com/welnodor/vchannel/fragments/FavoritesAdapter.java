/*
 * Binds Favorites rows for the favorites list, showing the title and description and attaching a
 * delete listener to each row. Child views are cached in a FavoritesViewHolder kept as the row's
 * tag, which is created only the first time a row view is used.
 */
package com.welnodor.vchannel.fragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnodor.vchannel.R;
import com.welnodor.vchannel.model.Favorites;

import java.util.List;

public final class FavoritesAdapter<T> extends ArrayAdapter<T> {

    /** Constructor */
    public FavoritesAdapter(Context context, List<T> objects) {
        super(context, R.layout.fragment_favorites_row, R.id.textTitle, objects);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The list must hold Favorites objects; any other element type fails this cast.
        final Favorites favorite = (Favorites) this.getItem(position);

        // Get the row view and reuse its view holder or create a new one
        final View rowView = super.getView(position, convertView, parent);
        FavoritesViewHolder viewHolder = (FavoritesViewHolder) rowView.getTag();

        if (viewHolder == null) {
            viewHolder = new FavoritesViewHolder(this);
            viewHolder.titleView = (TextView) rowView.findViewById(R.id.textTitle);
            viewHolder.descView = (TextView) rowView.findViewById(R.id.textDesc);
            viewHolder.deleteView = (ImageView) rowView.findViewById(R.id.imageDeleteView);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (FavoritesViewHolder) convertView.getTag();
        }
        viewHolder.titleView.setText(favorite.title);
        viewHolder.descView.setText(favorite.description);
        // Rebound on each call because a recycled row may now show another position; the delete
        // dialog reads its item from this position.
        viewHolder.deleteView.setOnClickListener(new DeleteFavoriteClickListener(this, this, position));
        return rowView;
    }
}
