/*
 * Lists saved favorites and opens one as the current channel. The list is read straight from the
 * favorites table when the activity is created, using the DatabaseManager built in onCreateView. A
 * tap rebuilds a Channel from the stored fields and switches to the first tab.
 */
package com.welnodor.vchannel.fragments;

import android.database.Cursor;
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
import com.welnodor.vchannel.model.Favorites;

import java.util.ArrayList;
import java.util.List;

public class FavoritesFragment extends ListFragment {
    private FavoritesAdapter<Favorites> adapter;
    private List<Favorites> favorites;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        super.getActivity().getActionBar().setTitle(R.string.header_favorites);

        ListView lv = getListView();
        List<Favorites> list = new ArrayList<Favorites>();
        database.openWritable();
        String[] columns = {"id", "title", "description", "image", "link", "linkType", "type"};
        // Rows come back in descending id order, so the highest id is listed first.
        Cursor cursor = database.database.query("favorites", columns, null, null, null, null, "id desc");
        // On an empty table the cursor is already after the last row, so the loop adds nothing and
        // the list stays empty.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            list.add(DatabaseManager.favoritesFromCursor(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        // The list is filled completely before the adapter is built, so nothing reads the cursor
        // after this close.
        database.helper.close();
        this.favorites = list;
        this.adapter = new FavoritesAdapter<Favorites>(this.getActivity(), this.favorites);
        lv.setAdapter(this.adapter);

        ((MainActivity) getActivity()).trackEvent(null, "vChannel - Favorites");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        this.database = new DatabaseManager(inflater.getContext());
        return inflater.inflate(R.layout.fragment_favorites, container, false);

    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Uses the adapter's item at the tapped position; the parent handler is not called.
        Favorites favorite = this.adapter.getItem(position);
        MainActivity activity = (MainActivity) getActivity();
        Channel channel = new Channel();
        channel.title = favorite.title;
        channel.description = favorite.description;
        channel.imageUrl = favorite.image;
        // Type 2 entries are rebuilt as a channel with one enclosure made from link and linkType;
        // all other types put link in subtitle and linkType in guid.
        if (favorite.type == 2) {
            channel.enclosures.add(new Enclosure(favorite.link, favorite.linkType, "1"));
        } else {
            channel.subtitle = favorite.link;
            channel.guid = favorite.linkType;
        }
        activity.currentChannel = channel;
        FragmentTabHost host = (FragmentTabHost) this.getActivity().findViewById(android.R.id.tabhost);
        host.setCurrentTab(0);
    }

    private DatabaseManager database;
}
