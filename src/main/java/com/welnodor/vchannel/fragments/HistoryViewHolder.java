/*
 * Caches a history row's title, description and delete-icon views so HistoryAdapter looks them up
 * once per row.
 */
package com.welnodor.vchannel.fragments;

import android.widget.ImageView;
import android.widget.TextView;

final class HistoryViewHolder {
    TextView titleView;
    TextView descView;
    ImageView deleteView;
    final HistoryAdapter owner;

    HistoryViewHolder(HistoryAdapter owner) {
        this.owner = owner;
    }
}
