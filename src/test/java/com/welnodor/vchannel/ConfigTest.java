/*
 * Robolectric tests for the startup config, which is loaded through an AsyncTask into static
 * ConfigLoader fields. They cover a forced update on a newer version, a network error when the
 * config is missing or invalid, and ads and event logging set from the config. launch() holds
 * queued AsyncTask work in pending so the screen can be checked before the answer, and answer()
 * then runs it; the other tests use start(). Because ConfigLoader's fields are static, a
 * successful parse stays visible to later checks in the same test.
 */
package com.welnodor.vchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;

import com.welnodor.vchannel.database.DatabaseManager;
import com.welnodor.vchannel.fragments.HomeFragment;
import com.welnodor.vchannel.player.DefaultPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest extends AppTest {

	/**
	 * AsyncTask work queued by launch(); answer() runs and clears it.
	 */
	private final List<Runnable> pending = new ArrayList<Runnable>();

	/**
	 * Builds a config with a version code, a trackingId and five entries with ids and
	 * "first,second" opt pairs. a3 and a4 are fixed, while a1, a2 and a9 take opt.
	 */
	static String config(String version, String opt) {
		return "<?xml version=\"1.0\"?><config><versionCode>" + version + "</versionCode><trackingId>UA-7</trackingId>"
				+ "<a1 id=\"inter\" opt=\"" + opt + "\"/><a2 id=\"banner\" opt=\"" + opt + "\"/><a3 id=\"player\" opt=\"1,4\"/>"
				+ "<a4 id=\"cast\" opt=\"1,5\"/><a9 id=\"video\" opt=\"" + opt + "\"/></config>";
	}

	// Starts MainActivity with the config answer held back until answer(), as a network answers after the first frame.
	private MainActivity launch() {
		// Tasks are collected instead of run, so the config request waits until answer().
		ShadowPausedAsyncTask.overrideExecutor(pending::add);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	private void answer() {
		// The executor is switched to run directly first, so any task started while answering also
		// runs at once.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		for (Runnable task : pending)
			task.run();
		pending.clear();
		idle();
	}

	static void tap(HomeFragment home, int position) {
		home.getListView().performItemClick(null, position, position);
		idle();
	}

	static String latestTitle() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Gives null when no dialog has been shown.
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getTitle());
	}

	@Test
	public void startLoadsConfigWhileProgressShows() {
		pages.put("/config.xml", config("1", "3,10"));
		MainActivity activity = launch();
		View progress = activity.findViewById(R.id.progressBar);
		assertEquals(View.VISIBLE, progress.getVisibility());
		// Before the answer the version is still 0.
		assertEquals(0.0, ConfigLoader.versionCode, 0.0);
		answer();
		assertEquals(View.GONE, progress.getVisibility());
		assertEquals(1.0, ConfigLoader.versionCode, 0.0);
		// Each opt "3,10" splits into a first value of 3 and a second value of 10.
		assertEquals("UA-7 inter 3 10 banner 3 10 player 1 4 cast 1 5 video 3 10", ConfigLoader.trackingId
				+ " " + ConfigLoader.a1Id + " " + ConfigLoader.a1OptFirst + " " + ConfigLoader.a1OptSecond
				+ " " + ConfigLoader.a2Id + " " + ConfigLoader.a2OptFirst + " " + ConfigLoader.a2OptSecond
				+ " " + ConfigLoader.a3Id + " " + ConfigLoader.a3OptFirst + " " + ConfigLoader.a3OptSecond
				+ " " + ConfigLoader.a4Id + " " + ConfigLoader.a4OptFirst + " " + ConfigLoader.a4OptSecond
				+ " " + ConfigLoader.a9Id + " " + ConfigLoader.a9OptFirst + " " + ConfigLoader.a9OptSecond);
		// A matching version shows no dialog at all.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void newerVersionForcesUpdateFromStore() {
		// Version 2 brings up the force-update dialog, and its positive button opens the store URL
		// with ACTION_VIEW.
		pages.put("/config.xml", config("2", "1,3"));
		MainActivity activity = start();
		assertEquals(activity.getString(R.string.app_force_update_title), latestTitle());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(activity.getStoreUrl(), intent.getDataString());
	}

	@Test
	public void noConfigShowsNetworkErrorAndTapRetries() {
		// Without a config the network error shows. The first home tap retries and stays on tab 0;
		// the second tap moves to the channels tab.
		pages.remove("/config.xml");
		MainActivity activity = start();
		assertEquals(activity.getString(R.string.alert_invalid_network), latestTitle());
		FragmentTabHost tabs = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
		pages.put("/config.xml", CONFIG);
		tap(home(activity), 0);
		assertEquals(1.0, ConfigLoader.versionCode, 0.0);
		assertEquals(0, tabs.getCurrentTab());
		tap(home(activity), 0);
		assertEquals(1, tabs.getCurrentTab());
	}

	@Test
	public void adsRunThroughStandInsWithoutStoppingPlays() {
		// Seeds one channel whose feed has a single playable video item.
		DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
		db.openWritable();
		ContentValues values = new ContentValues();
		values.put("title", "Shows");
		values.put("link", BASE + "/feed.xml");
		db.database.insert("channel", null, values);
		db.helper.close();
		pages.put("/feed.xml", rss("Shows", "<item><title>Clip</title><link>" + BASE + "/clip</link><enclosure url=\""
				+ BASE + "/clip.mp4\" type=\"video/mp4\"/></item>"));
		// Opt "1,1" sets the first and second values of a1, a2 and a9 to 1.
		pages.put("/config.xml", config("1", "1,1"));
		MainActivity activity = start();
		assertEquals("banner inter", activity.bannerAd.getAdUnitId() + " " + activity.interstitialAd.a());
		HomeFragment home = home(activity);
		tap(home, 0);
		assertEquals("Clip", home.adapter.getItem(0).title);
		assertEquals(View.VISIBLE, activity.bannerAd.getVisibility());
		// The second tap hits the Clip item. Its dialog's positive button starts
		// DefaultPlayerActivity, and the last Tracker log line records the config's tid with the
		// item title as action.
		tap(home, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(DefaultPlayerActivity.class.getName(), intent.getComponent().getClassName());
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Tracker");
		assertEquals("event tid=UA-7 category=null action=Clip", logs.get(logs.size() - 1).msg);
	}

	@Test
	public void parseReadsOddsAndFailsOnOtherDocuments() {
		// A root other than config is rejected, so the network error shows and versionCode stays
		// 0.
		pages.put("/config.xml", "<html><versionCode>1</versionCode></html>");
		MainActivity activity = start();
		assertEquals(activity.getString(R.string.alert_invalid_network), latestTitle());
		assertEquals(0.0, ConfigLoader.versionCode, 0.0);
		// Entries absent from the document leave an empty id and zero opts.
		assertTrue(ConfigLoader.parse("<config><versionCode>3</versionCode><a9 id=\"v\" opt=\"3,10\"/></config>"));
		assertEquals(3.0, ConfigLoader.versionCode, 0.0);
		assertEquals("v 3 10", ConfigLoader.a9Id + " " + ConfigLoader.a9OptFirst + " " + ConfigLoader.a9OptSecond);
		assertEquals(" 0 0", ConfigLoader.a1Id + " " + ConfigLoader.a1OptFirst + " " + ConfigLoader.a1OptSecond);
		// An unclosed document and a non-number version both return false and keep the earlier
		// versionCode of 3.
		assertFalse(ConfigLoader.parse("<config><versionCode>3</versionCode>"));
		assertFalse(ConfigLoader.parse("<config><versionCode>new</versionCode></config>"));
		assertEquals(3.0, ConfigLoader.versionCode, 0.0);
	}
}
