/*
 * Shows the saved channels and adds new ones. The add button opens a form dialog, and closing it
 * hands the typed URL to SubmitUrlListener, which starts a ChannelLoadTask with this fragment.
 * onSaved writes the loaded channel to the channel table, appends it to the list and opens it.
 * Both showError and an invalid result offer to reopen the same form. Opening a channel sets
 * MainActivity.currentChannel and switches the tab host to tab 0.
 */
package com.welnodor.vchannel.fragments;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.welnodor.vchannel.MainActivity;
import com.welnodor.vchannel.R;
import com.welnodor.vchannel.database.DatabaseManager;
import com.welnodor.vchannel.model.Channel;

import java.util.List;

public class ChannelsFragment extends ListFragment implements View.OnClickListener, ChannelCallback {

    private ChannelAdapter<Channel> adapter;
    private List<Channel> channels;
    /**
     * Holds the last add form built by showAddDialog; the error and invalid-result dialogs show it
     * again, so it must exist before a load finishes.
     */
    AlertDialog dialog;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        super.getActivity().getActionBar().setTitle(R.string.header_channels);

        // Looked up in the activity layout and may be null; showProgress and hideProgress check
        // for that.
        progressBar = (ProgressBar) this.getActivity().findViewById(R.id.progressBar);
        final Button button = (Button) this.getActivity().findViewById(R.id.add);
        button.setOnClickListener(this);

        final ListView listView = getListView();
        // The database is created in onCreateView, which the fragment lifecycle runs before this
        // method.
        this.channels = database.loadChannels();
        this.adapter = new ChannelAdapter<Channel>(this.getActivity(), this.channels);
        listView.setAdapter(this.adapter);

        final MainActivity activity = (MainActivity) getActivity();
        // State 2 is set by ConfirmDeleteChannelListener after a delete; it is reset to 0 before
        // the form opens, so the form opens only once.
        if (activity.refreshState == 2) {
            activity.refreshState = 0;
            this.showAddDialog();
        }

        ((MainActivity) getActivity()).trackEvent(null, "vChannel - Channels");
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.add:
                this.showAddDialog();
        }
        // Runs after any click, not just the add button.
        this.adapter.notifyDataSetChanged();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.database = new DatabaseManager(inflater.getContext());
        return inflater.inflate(R.layout.fragment_channels, container, false);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        Channel channel = (Channel) this.getListView().getAdapter().getItem(position);
        this.openChannel(channel);
    }

    private void showAddDialog() {
        final LayoutInflater inflater = LayoutInflater.from(adapter.getContext());
        final View view = inflater.inflate(R.layout.fragment_channels_form, null);
        final EditText input = (EditText) view.findViewById(R.id.userInput);
        final AlertDialog.Builder builder = new AlertDialog.Builder(adapter.getContext());
        builder.setView(view);
        builder.setTitle(R.string.channels_form_title_new);
        // The Save button has no listener: any button press closes the dialog, and the dismiss
        // listener then does the submit.
        builder.setNeutralButton(R.string.label_save, null);
        // Cancel writes the marker "#" into the field, so the dismiss listener that runs next
        // skips the submit.
        builder.setNegativeButton(R.string.label_cancel, new ClearUrlInputListener(this, input));
        dialog = builder.create();
        dialog.setOnDismissListener(new SubmitUrlListener(this, input));
        dialog.show();
    }

    private void openChannel(Channel channel) {
        ((MainActivity) this.getActivity()).currentChannel = channel;
        final FragmentTabHost host = (FragmentTabHost) this.getActivity().findViewById(android.R.id.tabhost);
        host.setCurrentTab(0);
    }

    private void hideProgress() {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public final void showProgress() {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void showError(Channel channel) {
        this.hideProgress();

        AlertDialog dialog = new AlertDialog.Builder(adapter.getContext()).create();
        dialog.setTitle(adapter.getContext().getString(R.string.channels_form_unable));
        // OK re-shows the add form through the fragment's dialog field.
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, this.getResources().getText(R.string.label_ok), new ReopenAfterErrorListener(this));
        dialog.show();
    }

    @Override
    public final void onSaved(Channel channelToSave, Channel channelWithNewDetails) {
        this.hideProgress();

        // A null second argument means the loaded channel was invalid; the user is told, and OK
        // reopens the form.
        if (channelWithNewDetails == null) {
            AlertDialog dialog = new AlertDialog.Builder(adapter.getContext()).create();
            dialog.setTitle(adapter.getContext().getString(R.string.channels_form_invalid_title));
            dialog.setButton(AlertDialog.BUTTON_NEUTRAL, this.getResources().getText(R.string.label_ok), new ReopenFormListener(this));
            dialog.show();
        }
        else {
            // Only the title and image come from the loaded details; the link column gets
            // getSubtitle() of the channel built from the typed URL.
            channelToSave.title = channelWithNewDetails.title;
            channelToSave.imageUrl = channelWithNewDetails.imageUrl;
            ContentValues values = new ContentValues();
            values.put("title", channelToSave.title);
            values.put("image", channelToSave.imageUrl);
            values.put("link", channelToSave.getSubtitle());
            database.openWritable();
            // Store the channel and keep the new row id
            channelToSave.rowId = database.database.insert("channel", null, values);
            // insert returns the new row id, or -1 on failure, and rowId keeps that value either
            // way; the helper is closed right after the write.
            database.helper.close();
            // The adapter wraps the list loaded in onActivityCreated, so the new channel is
            // appended at its end.
            adapter.add(channelToSave);
            adapter.notifyDataSetChanged();
            this.openChannel(channelToSave);
        }
    }

    private DatabaseManager database;
    private ProgressBar progressBar;
}
