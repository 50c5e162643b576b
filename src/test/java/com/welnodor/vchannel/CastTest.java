/*
 * Exercises casting through MainActivity's media route item, the home list's per-row cast icons
 * and CastPlayerActivity, and CastSession directly. castReady serves a four-item feed and opens it
 * on the home tab; Recorder and an inline ExtendedSessionCallback append session states, item
 * states and error messages to log, which tests compare as one string.
 */
package com.welnodor.vchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.media.MediaItemStatus;
import android.support.v7.media.MediaRouter;
import android.support.v7.media.MediaSessionStatus;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.welnodor.vchannel.fragments.HomeFragment;
import com.welnodor.vchannel.model.Channel;
import com.welnodor.vchannel.player.CastPlayerActivity;
import com.welnodor.vchannel.player.CastSession;
import com.welnodor.vchannel.player.ExtendedSessionCallback;
import com.welnodor.vchannel.player.SessionCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CastTest extends AppTest {

	static final String ACTION = "android.media.intent.action.";
	final List<String> log = new ArrayList<String>();
	/**
	 * Last session id a Recorder heard, reused for item requests.
	 */
	String sessionId;

	final class Recorder extends SessionCallback {
		@Override
		public void onSessionStatusChanged(Bundle data, String id, MediaSessionStatus status) {
			sessionId = id;
			log.add("session " + status.getSessionState());
		}

		@Override
		public void onError(String error, int code, Bundle data) {
			log.add(error);
		}
	}

	/**
	 * For example item("A", "video/mp4", "/a1.mp4") gives one item titled A with one enclosure at
	 * BASE/a1.mp4.
	 */
	private static String item(String title, String type, String... urls) {
		String item = "<item><title>" + title + "</title>";
		for (String url : urls)
			item += "<enclosure url=\"" + BASE + url + "\" type=\"" + type + "\"/>";
		return item + "</item>";
	}

	private MainActivity castReady() {
		// Four rows: A with two mp4 urls, B with one, C whose page offers only an rtmp source, and
		// D, a web page, the one row without a cast icon ("+++-").
		pages.put("/feed.xml", rss("Feed", item("A", "video/mp4", "/a1.mp4", "/a2.mp4") + item("B", "video/mp4", "/b.mp4")
				+ item("C", "source/html", "/c.html") + item("D", "web/page", "/d.html")));
		pages.put("/c.html", "<video><source src=\"rtmp://x/y\"></video>");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Advances the main looper clock by one second so work posted with a delay during startup
		// runs.
		idleFor(1000);
		Channel feed = new Channel();
		feed.subtitle = BASE + "/feed.xml";
		activity.currentChannel = feed;
		FragmentTabHost tabs = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
		// Leaving the home tab and coming back makes it show currentChannel's feed.
		tabs.setCurrentTab(1);
		idle();
		tabs.setCurrentTab(0);
		idle();
		wifi(activity, true);
		return activity;
	}

	private static void clickCast(MainActivity activity) {
		// Selecting the media route item switches casting on or off, as the first test checks
		// through the icon.
		activity.onOptionsItemSelected(activity.mediaRouteItem);
		idle();
	}

	private static String rowIcons(MainActivity activity) {
		ListView list = home(activity).getListView();
		String icons = "";
		// One character per visible row: + when its cast icon shows, - otherwise.
		for (int i = 0; i < list.getChildCount(); i++)
			icons += list.getChildAt(i).findViewById(R.id.imageCastView).getVisibility() == View.VISIBLE ? "+" : "-";
		return icons;
	}

	private static int castIcon(MainActivity activity) {
		// Resource id the menu icon was built from, compared with cast_on and cast_off.
		return shadowOf(activity.mediaRouteItem.getIcon()).getCreatedFromResId();
	}

	private static CastPlayerActivity castRow(MainActivity activity, int position) {
		ListView list = home(activity).getListView();
		View row = list.getChildAt(position);
		// Touching the cast icon sets HomeFragment.castNext first, so the item click that follows
		// starts CastPlayerActivity.
		row.findViewById(R.id.imageCastView).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(HomeFragment.castNext);
		list.performItemClick(row, position, position);
		idle();
		Intent intent = shadowOf(activity).peekNextStartedActivityForResult().intent;
		assertEquals(CastPlayerActivity.class.getName(), intent.getComponent().getClassName());
		// The started intent is only recorded, so the player is built from it by hand.
		CastPlayerActivity player = Robolectric.buildActivity(CastPlayerActivity.class, intent).setup().get();
		idle();
		return player;
	}

	private static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void routeShowsCastItemAndSelectionShowsRowCastIcons() {
		MainActivity activity = castReady();
		assertTrue(activity.mediaRouteItem.isVisible());
		assertEquals("----", rowIcons(activity));
		clickCast(activity);
		assertEquals(R.drawable.cast_on, castIcon(activity));
		assertEquals("+++-", rowIcons(activity));
		clickCast(activity);
		assertEquals(R.drawable.cast_off, castIcon(activity));
		assertEquals("----", rowIcons(activity));
	}

	@Test
	public void castItemPlaysEachUrlOnRouteThenHomeCastsNext() {
		MainActivity activity = castReady();
		clickCast(activity);
		CastPlayerActivity player = castRow(activity, 0);
		Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
		idleFor(2500);
		// After 2.5 s the route reports the first url's 60000 ms duration and playback has begun.
		assertEquals(60000, player.getDuration());
		assertTrue(player.getCurrentPosition() > 0);

		player.pause();
		idleFor(1000);
		int paused = player.getCurrentPosition();
		// While paused, the position must not move over two more seconds.
		idleFor(2000);
		assertEquals(paused, player.getCurrentPosition());
		player.start();
		idleFor(2000);
		assertTrue(player.getCurrentPosition() > paused);
		player.seekTo(30000);
		idleFor(1000);
		assertTrue(player.getCurrentPosition() >= 30000);

		// the route finishes the first url at its duration and plays the second, then the player returns 102
		idleFor(30000);
		assertFalse(player.isFinishing());
		// A position near zero with the same duration shows A's second url has started.
		assertTrue(player.getCurrentPosition() < 1500);
		assertEquals(60000, player.getDuration());
		idleFor(60000);
		assertTrue(player.isFinishing());
		assertEquals(102, shadowOf(player).getResultCode());

		// With auto play off, the result starts nothing; after autoPlay is set to 1 the same
		// result casts the next row, item B.
		shadowOf(activity).receiveResult(started, 102, null);
		idle();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		activity.settings.autoPlay = 1;
		shadowOf(activity).receiveResult(started, 102, null);
		idle();
		Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(CastPlayerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("B", ((Channel) next.getParcelableExtra("item")).title);
		// the second session's finish reaches its player too
		CastPlayerActivity second = Robolectric.buildActivity(CastPlayerActivity.class, next).setup().get();
		// 61 s covers B's single 60 s url plus its start.
		idleFor(61000);
		assertTrue(second.isFinishing());
		assertEquals(102, shadowOf(second).getResultCode());
	}

	@Test
	public void refusedPlayShowsInvalidCastVideoDialog() {
		MainActivity activity = castReady();
		clickCast(activity);
		// Row 2 is item C, whose only source is an rtmp url; playing it brings up the invalid cast
		// video alert.
		CastPlayerActivity player = castRow(activity, 2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(player.getString(R.string.alert_invalid_video_cast), shadowOf(dialog).getTitle());
		// The neutral button closes the alert and finishes the player.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertTrue(player.isFinishing());
	}

	@Test
	public void backStopsAndEndsSession() {
		MainActivity activity = castReady();
		clickCast(activity);
		CastPlayerActivity player = castRow(activity, 1);
		// A second CastSession on the same route checks the session from outside the player.
		CastSession probe = new CastSession(activity, MainActivity.selectedRoute);
		probe.performSessionAction(new Intent(ACTION + "GET_SESSION_STATUS"), MainActivity.castSessionId, new Recorder());
		player.onBackPressed();
		idle();
		assertTrue(player.isFinishing());
		probe.performSessionAction(new Intent(ACTION + "GET_SESSION_STATUS"), MainActivity.castSessionId, new Recorder());
		idle();
		// The first status call sees the live session; after back, its id is answered as invalid,
		// so back stopped and ended it.
		assertEquals("[session 0, invalid session]", log.toString());
	}

	@Test
	public void castSessionRules() {
		MainActivity activity = start();
		CastSession session = new CastSession(activity, MediaRouter.getInstance(activity).getRoutes().get(0));
		try {
			// Only IllegalStateException is caught, so this route passes requireSessionSupport and
			// fails on the missing session.
			session.endSession(new Recorder());
			fail();
		} catch (IllegalStateException expected) {
		}
		ExtendedSessionCallback items = new ExtendedSessionCallback() {
			@Override
			public void onMediaStatusChanged(Bundle data, String id, MediaSessionStatus status, String itemId, MediaItemStatus itemStatus) {
				log.add("item " + itemId + " " + itemStatus.getPlaybackState());
			}

			@Override
			public void onError(String error, int code, Bundle data) {
				log.add(error);
			}
		};
		// A null id leaves the extra out; the reply's id is kept by CastRequestCallback and
		// Recorder.
		session.performSessionAction(new Intent(ACTION + "START_SESSION"), null, new Recorder());
		idle();
		assertTrue(session.hasSession());
		Intent play = new Intent(ACTION + "PLAY");
		play.setDataAndType(Uri.parse(BASE + "/v.mp4"), "video/mp4");
		// PLAY without an item id logs the item the route makes; GET_STATUS for the unknown item
		// i9 logs its error.
		session.performItemAction(play, sessionId, null, items);
		session.performItemAction(new Intent(ACTION + "GET_STATUS"), sessionId, "i9", items);
		// The start was idled above, so sessionId is set and endSession passes its checks; its
		// reply clears the id.
		session.endSession(new Recorder());
		idle();
		assertFalse(session.hasSession());
		assertEquals("[session 0, item i1 1, invalid item, session 1]", log.toString());
		try {
			// With the session ended, stop throws before sending anything.
			session.stop(new Recorder());
			fail();
		} catch (IllegalStateException expected) {
		}
	}
}
