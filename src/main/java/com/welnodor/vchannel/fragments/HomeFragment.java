/*
 * Channel list screen. It shows saved channels or the children of a resolved channel, and a tap
 * goes to a browser, to a ChannelLoadTask, or through a Wi-Fi check to a player. Playback runs
 * through checkNetworkAndPlay and then playChannel. playChannel returns early while
 * showAdForKey(4) reports true, unless skipAd is set, and HomeAdListener later calls it again with
 * skipAd set. It then launches the web, cast or default player, saves a History row and hides the
 * progress bar. The position, the static castNext flag and the playing flag are shared by taps,
 * dialogs, ad callbacks and player results, and onActivityResult moves position forward for
 * auto-play.
 */
package com.welnodor.vchannel.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.welnodor.vchannel.ChannelLoadTask;
import com.welnodor.vchannel.ConfigLoader;
import com.welnodor.vchannel.MainActivity;
import com.welnodor.vchannel.R;
import com.welnodor.vchannel.StringUtil;
import com.welnodor.vchannel.database.DatabaseManager;
import com.welnodor.vchannel.model.Channel;
import com.welnodor.vchannel.model.History;
import com.welnodor.vchannel.model.Settings;
import com.welnodor.vchannel.player.CastPlayerActivity;
import com.welnodor.vchannel.player.DefaultPlayerActivity;
import com.welnodor.vchannel.player.WebPlayerActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeFragment extends ListFragment implements ChannelCallback {

	/**
	 * Adapter index of the channel to open or play; set by taps, reset to 0 when the activity
	 * hands in a channel, and advanced by auto-play.
	 */
	private int position;
	public ChannelListAdapter<Channel> adapter;
	private Settings settings;
	/**
	 * Channels entered through onSaved; an empty list means the list is at its root level.
	 */
	public List<Channel> channelHistory = new ArrayList<Channel>();
	private ProgressBar progressBar;
	/**
	 * Set once a player or web activity starts and cleared in onResume; while it is set,
	 * checkNetworkAndPlay does nothing.
	 */
	private boolean playing;
	private AlertDialog dialog;
	public DatabaseManager database;
	public MainActivity activity;
	/**
	 * Static, so CastIconTouchListener sets it without a fragment reference; playChannel reads it
	 * to choose the cast player and clears it.
	 */
	public static boolean castNext;
	/**
	 * Time in ms of the last confirmation to play without Wi-Fi, or 0 when no confirmation is in
	 * force.
	 */
	long lastAcceptTime;

	public HomeFragment() {
	}

	private ChannelLoadTask createResolveTask(Channel selectedItem) {
		return new ChannelLoadTask(this, selectedItem);
	}

	/**
	 * A null item, or one without a usable link that is not the add-channel entry, does nothing.
	 * The add-channel entry sets refreshState 2 and switches to tab 1. Other items are tracked and
	 * marked selected, then opened in a browser, played if they already have enclosures, or
	 * resolved by a ChannelLoadTask.
	 */
	private void openChannel(Channel selectedItem) {
		if (selectedItem != null && selectedItem.isAddChannel()) {
			activity.refreshState = 2;
			final FragmentTabHost host = (FragmentTabHost) getActivity()
					.findViewById(android.R.id.tabhost);
			host.setCurrentTab(1);
		} else if (selectedItem != null && StringUtil.hasUsableLink(selectedItem)) {
			activity.trackEvent(null, selectedItem.title);
			// playChannel refuses an item that is neither selected nor an update, so the flag must
			// be set before any playback path.
			selectedItem.selected = true;
			if (selectedItem.isWebBrowser()) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(selectedItem.getDisplayKey()));
				startActivity(browserIntent);
			} else if (selectedItem.hasEnclosures()) {
				checkNetworkAndPlay();
			} else {
				ChannelLoadTask task = this.createResolveTask(selectedItem);
				task.execute();
			}
		}
	}

	/**
	 * Returns null when position is past the end, for example position 3 with 3 items, so callers
	 * must check for null.
	 */
	private Channel currentChannel() {
		return position < adapter.getCount() ? adapter.getItem(position) : null;
	}

	public final boolean isAtRoot() {
		return channelHistory.isEmpty();
	}

	public final void setBackTitle(String title) {
		getActivity().getActionBar().setTitle("Back: " + title);
	}

	/**
	 * Plays at once on Wi-Fi or within three hours of a confirmation, and asks otherwise; it does
	 * nothing while a playback is already running.
	 */
	private void checkNetworkAndPlay() {
		if (playing)
			return;
		boolean acceptPlay = false;
		ConnectivityManager manager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = manager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		if (activeNetwork.isConnected()) {
			acceptPlay = true;
			// Being on Wi-Fi clears any earlier confirmation, so leaving Wi-Fi later brings the
			// prompt back.
			this.lastAcceptTime = 0;
		}
		if (!acceptPlay) {
			// a confirmation to play without Wi-Fi holds for three hours
			final Date date = new Date();
			final long timeSince = date.getTime() - this.lastAcceptTime;
			// 10800000 ms is 3 h. A confirmation 2 h old gives 7200000 and still allows play,
			// while one 4 h old resets to 0. A stored 0 gives a huge difference and stays 0.
			if (timeSince > 10800000L)
				this.lastAcceptTime = 0;
			acceptPlay = this.lastAcceptTime > 0;
		}
		// Yes runs PlayConfirmListener and No does nothing. The method returns here without
		// showing progress.
		if (!acceptPlay) {
			final AlertDialog accept = new AlertDialog.Builder(getActivity())
					.create();
			accept.setTitle(this.getString(R.string.channel_accept_play_title));
			accept.setMessage(this
					.getString(R.string.channel_accept_play_message));
			accept.setButton(DialogInterface.BUTTON_POSITIVE,
					getString(R.string.label_yes), new PlayConfirmListener(
							this));
			accept.setButton(DialogInterface.BUTTON_NEGATIVE,
					getString(R.string.label_no), new DeclineListener(this));
			accept.show();
			return;
		}
		showProgress();
		this.playChannel(false, false, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().getActionBar().setTitle(R.string.header_home);
		progressBar = (ProgressBar) getActivity().findViewById(
				R.id.progressBar);
		this.settings = this.activity.settings;
		// A channel handed in by the activity replaces the list. History and position reset, the
		// channel becomes the only row if it has enclosures, and it is opened. The field is then
		// set to null so it is used only once.
		if (this.activity.currentChannel != null) {
			adapter.clear();
			channelHistory = new ArrayList<Channel>();
			position = 0;
			if (this.activity.currentChannel.hasEnclosures())
				adapter.add(this.activity.currentChannel);
			this.openChannel(this.activity.currentChannel);
			this.activity.currentChannel = null;
		} else {
			// Otherwise the list is rebuilt from the database only when no adapter exists yet or
			// refreshState is 1.
			if (adapter == null || this.activity.refreshState == 1) {
				this.activity.refreshState = 0;
				List<Channel> items = database.loadChannels();
				// With no saved channels, one row with the new-channel title and subtitle
				// ADD_CHANNEL is added.
				if (StringUtil.isEmptyList(items)) {
					Channel item = new Channel();
					item.title = this
							.getString(R.string.channels_form_title_new);
					item.subtitle = "ADD_CHANNEL";
					items.add(item);
				}
				adapter = new ChannelListAdapter<Channel>(getActivity(), items);
			}
		}
		this.getListView().setAdapter(adapter);
	}

	/**
	 * skipAd bypasses the showAdForKey(4) check, update accepts an item that was not tapped, as
	 * auto-play does, and urlTested is stored as the item's playable value.
	 */
	public final void playChannel(boolean skipAd, boolean update, boolean urlTested) {
		final Channel selected = this.currentChannel();
		// Example: a tap leaves selected true; with skipAd false and showAdForKey(4) true the call
		// returns here, and HomeAdListener's later call with skipAd true gets past this check.
		if (selected == null || !selected.hasEnclosures()
				|| !(selected.selected || update)
				|| !(skipAd || !activity.showAdForKey(4)))
			return;
		// Cleared only after the checks, so an item held back for the ad stays selected for the
		// retry.
		selected.selected = false;
		selected.playable = urlTested;
		if (selected.isWebPage()) {
			final Intent video = new Intent(getActivity(),
					WebPlayerActivity.class);
			video.putExtra("url", selected.getDisplayKey());
			this.startActivity(video);
		} else {
			// castNext is cleared when used, so only one launch goes to the cast player; request
			// code 1 routes the result to onActivityResult.
			if (HomeFragment.castNext) {
				final Intent video = new Intent();
				video.putExtra("item", selected);
				HomeFragment.castNext = false;
				video.setClass(getActivity(), CastPlayerActivity.class);
				this.startActivityForResult(video, 1);
			} else {
				final Intent video = new Intent();
				video.putExtra("item", selected);
				video.setClass(getActivity(), DefaultPlayerActivity.class);
				this.startActivityForResult(video, 1);
			}
		}
		playing = true;
		History item = new History();
		item.title = selected.title;
		item.description = selected.description;
		item.image = selected.imageUrl;
		item.link = selected.getDisplayKey();
		// The first enclosure exists because items without enclosures returned at the top.
		item.linkType = selected.enclosures.get(0).type;
		item.type = selected.getKind();
		item.date = new Date().getTime();
		database.saveHistory(item);
		// runOnUiThread runs the task at once when already on the UI thread and posts it
		// otherwise.
		getActivity().runOnUiThread(new HideProgressRunnable(this));
	}

	/**
	 * Result 101 plays the next row with castNext left as it is. Result 102 sets castNext first,
	 * so the next row goes to the cast player. Both need auto-play and a next row: at position 4
	 * of 5, 5 < 5 fails and playback ends.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != 1)
			return;
		if (resultCode == 101) {
			if (settings.isAutoPlay()) {
				if (this.position + 1 < adapter.items.size()) {
					this.position++;
					playChannel(true, true, true);
				}
			}
		} else if (resultCode == 102) {
			if (settings.isAutoPlay() && this.position + 1 < adapter.items.size()) {
				this.position++;
				HomeFragment.castNext = true;
				playChannel(true, true, true);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the hosting activity to be a MainActivity.
		activity = (MainActivity) getActivity();
		activity.interstitialAd.setAdListener(new HomeAdListener(this));
		getActivity().getActionBar().setDisplayShowHomeEnabled(false);
		getActivity().getActionBar().setDisplayUseLogoEnabled(true);
		getActivity().getActionBar().setHomeButtonEnabled(true);
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The database manager and one shared OK dialog are built here; showError reuses that
		// dialog with a new title each time.
		this.database = new DatabaseManager(inflater.getContext());
		this.dialog = (new AlertDialog.Builder(inflater.getContext())).create();
		dialog.setButton(DialogInterface.BUTTON_NEUTRAL,
				this.getString(R.string.label_ok),
				new CancelClickListener(this));
		return inflater.inflate(R.layout.fragment_home, container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.activity.videoAds.clearEventListeners();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Taps are ignored while the progress bar is visible.
		if (this.isProgressVisible())
			return;
		super.onListItemClick(l, v, position, id);
		// The tapped index is stored first, because currentChannel and later playChannel calls
		// read it.
		this.position = position;
		// A versionCode of 0 or below tries to load the config again instead of opening the
		// channel.
		if (ConfigLoader.versionCode > 0)
			this.openChannel(this.currentChannel());
		else
			this.activity.refreshConfig();
	}

	@Override
	public final void showProgress() {
		// progressBar stays null until onActivityCreated finds it, so show and hide both check for
		// null.
		if (progressBar != null)
			progressBar.setVisibility(View.VISIBLE);
	}

	public final boolean isProgressVisible() {
		return progressBar.getVisibility() == View.VISIBLE;
	}

	@Override
	public final void showError(Channel channel) {
		this.hideProgress();
		// A channel with no enclosures is reported as an invalid channel and one with enclosures
		// as an invalid video; anything else, including null, is reported as a network error. Each
		// case also sends a tracking event.
		if (channel != null && StringUtil.isEmptyList(channel.enclosures)) {
			this.dialog.setTitle(adapter.getContext().getString(
					R.string.alert_invalid_channel));
			dialog.show();
			this.activity
					.trackEvent(
							"ErrorChannel",
							channel.title + "[" + channel.getDisplayKey() + "]");
		} else if (channel != null && channel.hasEnclosures()) {
			this.dialog.setTitle(adapter.getContext().getString(
					R.string.alert_invalid_video));
			dialog.show();
			this.activity
					.trackEvent(
							"ErrorVideo",
							channel.title + "[" + channel.getDisplayKey() + "]");
		} else {
			this.dialog.setTitle(adapter.getContext().getString(
					R.string.alert_invalid_network));
			dialog.show();
			this.activity.trackEvent("NetworkVideo", "Network Error!");
		}
	}

	@Override
	public final void onSaved(Channel parent, Channel selected) {
		// A loaded channel is pushed onto the history, its children replace the rows, the list
		// scrolls to the top and the title shows it as the back target. The progress bar is hidden
		// in every case.
		if (selected != null) {
			this.setBackTitle(selected.title);
			this.channelHistory.add(selected);
			this.activity.clearSearch();
			adapter.clear();
			adapter.addAll(selected.children);
			adapter.notifyDataSetChanged();
			this.getListView().setSelection(0);
			this.activity.showAdForKey(1);
		}
		this.hideProgress();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Coming back from a player clears playing so that a new tap can start playback.
		this.playing = false;
	}

	public final void hideProgress() {
		if (progressBar != null)
			progressBar.setVisibility(View.GONE);
	}
}
