/*
 * Binds History rows for the history list, showing the title and description and attaching a
 * delete listener to each row. Child views are cached in a HistoryViewHolder kept as the row's tag
 * and reused when the row view is recycled.
 */
package com.welnodor.vchannel.fragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnodor.vchannel.R;
import com.welnodor.vchannel.model.History;

import java.util.List;

public final class HistoryAdapter<T> extends ArrayAdapter<T> {
    public HistoryAdapter(Context context, List<T> objects) {
        super(context, R.layout.fragment_history_row, R.id.textTitle, objects);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The list must hold History objects; any other element type fails this cast.
        final History history = (History) this.getItem(position);
        final View rowView = super.getView(position, convertView, parent);
        HistoryViewHolder viewHolder = (HistoryViewHolder) rowView.getTag();
        if (viewHolder == null) {
            viewHolder = new HistoryViewHolder(this);
            viewHolder.titleView = (TextView) rowView.findViewById(R.id.textTitle);
            viewHolder.descView = (TextView) rowView.findViewById(R.id.textDesc);
            viewHolder.deleteView = (ImageView) rowView.findViewById(R.id.imageDeleteView);
            rowView.setTag(viewHolder);
        }
        else {
            viewHolder = (HistoryViewHolder) convertView.getTag();
        }
        viewHolder.titleView.setText(history.title);
        viewHolder.descView.setText(history.description);
        // Rebound on each call because a recycled row may now show another position, which the
        // delete dialog uses.
        viewHolder.deleteView.setOnClickListener(new DeleteHistoryClickListener(this, this, position));
        return rowView;
    }
}
