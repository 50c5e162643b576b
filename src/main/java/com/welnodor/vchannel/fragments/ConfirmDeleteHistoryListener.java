package com.welnodor.vchannel.fragments;

import android.content.DialogInterface;

import com.welnodor.vchannel.database.DatabaseManager;
import com.welnodor.vchannel.model.History;

/**
 * Deletes a history entry through DatabaseManager.deleteHistory, then removes it from the adapter.
 */
final class ConfirmDeleteHistoryListener implements DialogInterface.OnClickListener {
    /**
     * Called when the user confirms deletion. Deletes the history entry and removes it from the list.
     */
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        DatabaseManager database = new DatabaseManager(adapter.getContext());
        database.deleteHistory(history);
        // Removal by position assumes the list has not shifted since the dialog opened.
        adapter.remove(adapter.getItem(position));
    }

    /**
     * Constructor
     *
     * @param history The history entry to delete
     */
    ConfirmDeleteHistoryListener(DeleteHistoryClickListener owner, HistoryAdapter adapter, History history, int position) {
        this.owner = owner;
        this.adapter = adapter;
        this.history = history;
        this.position = position;
    }

    final DeleteHistoryClickListener owner;
    private final HistoryAdapter adapter;
    private final History history;
    private final int position;
}
