/*
 * Responds to a history row's delete icon with a Yes/No dialog that names the entry's title. Yes
 * passes the entry and its position to ConfirmDeleteHistoryListener, which deletes it; No closes
 * the dialog without change.
 */
package com.welnodor.vchannel.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.welnodor.vchannel.R;
import com.welnodor.vchannel.model.History;

final class DeleteHistoryClickListener implements View.OnClickListener {

    DeleteHistoryClickListener(HistoryAdapter owner, HistoryAdapter adapter, int position) {
        this.owner = owner;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Read at click time from the position captured when HistoryAdapter bound this row; the
        // same position is later used to remove the list item.
        History history = (History) adapter.getItem(position);

        // Build dialog
        final AlertDialog dialog = new AlertDialog.Builder(adapter.getContext()).create();
        dialog.setTitle(adapter.getContext().getString(R.string.history_delete_title));
        dialog.setMessage(adapter.getContext().getString(R.string.history_delete_confirm, history.title));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, adapter.getContext().getString(R.string.label_yes), new ConfirmDeleteHistoryListener(this, adapter, history, position));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, adapter.getContext().getString(R.string.label_no), new CancelHistoryDeleteListener(this));
        dialog.show();
    }

    final HistoryAdapter owner;
    private final HistoryAdapter adapter;
    private final int position;
}
