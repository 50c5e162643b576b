/*
 * Lists history entries from DatabaseManager.loadHistory and opens a tapped entry as the current
 * channel. The DatabaseManager is built in onCreateView, which runs before onActivityCreated reads
 * from it. A tap copies the entry into a new Channel, stores it on MainActivity and switches to
 * the first tab.
 */
package com.welnodor.vchannel.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welnodor.vchannel.MainActivity;
import com.welnodor.vchannel.R;
import com.welnodor.vchannel.database.DatabaseManager;
import com.welnodor.vchannel.model.Channel;
import com.welnodor.vchannel.model.Enclosure;
import com.welnodor.vchannel.model.History;

import java.util.List;

/**
 * A fragment listing the history entries.
 */
public class HistoryFragment extends ListFragment {

    private HistoryAdapter<History> adapter;
    private List<History> history;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        super.getActivity().getActionBar().setTitle(R.string.header_history);

        ListView lv = getListView();

        // The returned list backs the adapter, so removals made through the adapter by
        // ConfirmDeleteHistoryListener change this same list.
        this.history = this.database.loadHistory();
        this.adapter = new HistoryAdapter<History>(this.getActivity(), this.history);
        lv.setAdapter(this.adapter);

        ((MainActivity) getActivity()).trackEvent(null, "vChannel - History");
    }

    private DatabaseManager database;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        this.database = new DatabaseManager(inflater.getContext());
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        History history = this.adapter.getItem(position);
        MainActivity activity = (MainActivity) getActivity();
        Channel channel = new Channel();
        channel.title = history.title;
        channel.description = history.description;
        channel.imageUrl = history.image;
        // Type 2 entries become a channel with a single enclosure built from link and linkType;
        // other types store link as subtitle and linkType as guid.
        if (history.type == 2) {
            channel.enclosures.add(new Enclosure(history.link, history.linkType, "1"));
        } else {
            channel.subtitle = history.link;
            channel.guid = history.linkType;
        }
        // Set before the tab switch so the current channel is in place when tab 0 is shown.
        activity.currentChannel = channel;
        FragmentTabHost host = (FragmentTabHost) this.getActivity().findViewById(android.R.id.tabhost);
        host.setCurrentTab(0);
    }
}
