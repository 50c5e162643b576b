/*
 * Tests what a click on a home list row does with a feed item. An RSS feed put into AppTest's
 * pages is loaded into HomeFragment. A click then either asks first when off Wi-Fi, or starts
 * DefaultPlayerActivity, WebPlayerActivity or a browser intent. DefaultPlayerActivity plays
 * through ShadowMediaPlayer with fixed media info, so time passes only as the tests idle the main
 * looper: each file is prepared 100 ms after it is set and completes 1000 ms after it starts. The
 * helpers build feed items, open the activity, click rows, take the next started intent, and read
 * the player's private slots by reflection.
 */
package com.welnodor.vchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.util.DataSource.toDataSource;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.webkit.WebView;
import android.widget.MediaController;
import android.widget.TabHost;
import android.widget.TextView;

import com.welnodor.vchannel.database.DatabaseManager;
import com.welnodor.vchannel.fragments.HomeFragment;
import com.welnodor.vchannel.model.Channel;
import com.welnodor.vchannel.model.History;
import com.welnodor.vchannel.player.DefaultPlayerActivity;
import com.welnodor.vchannel.player.WebPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest extends AppTest {

	/**
	 * Set by open; click and played use it, and the tests pause and resume it between clicks.
	 */
	private ActivityController<MainActivity> main;
	private HomeFragment home;

	/**
	 * Builds one RSS item whose description holds an img at BASE/<title>.png followed by "About
	 * <title>". An enclosure argument starting with "<" is copied as written; any other is taken
	 * as a path and wrapped as a video/mp4 enclosure. For example, item("A", "/a.mp4") gives item
	 * A with one enclosure at BASE/a.mp4.
	 */
	private static String item(String title, String... enclosures) {
		String item = "<item><title>" + title + "</title><description><![CDATA[<img src=\"" + BASE + "/" + title
				+ ".png\"> About " + title + "]]></description>";
		for (String e : enclosures)
			item += e.startsWith("<") ? e : enc(e, "video/mp4");
		return item + "</item>";
	}

	/**
	 * The path is appended to BASE with nothing in between, so it must start with a slash.
	 */
	private static String enc(String path, String type) {
		return "<enclosure url=\"" + BASE + path + "\" type=\"" + type + "\"/>";
	}

	/**
	 * Puts the items up as the feed at /feed.xml, starts MainActivity and points currentChannel at
	 * that feed. It then switches to tab 1 and back to tab 0, so the home tab comes up again after
	 * the channel is set. home is read only after that.
	 */
	private void open(String... items) {
		pages.put("/feed.xml", rss("Feed", String.join("", items)));
		main = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		Channel feed = new Channel();
		// The feed URL is carried in subtitle; the home tab reads it from there, as these tests
		// show.
		feed.subtitle = BASE + "/feed.xml";
		main.get().currentChannel = feed;
		TabHost tabs = (TabHost) main.get().findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(1);
		idle();
		tabs.setCurrentTab(0);
		idle();
		home = home(main.get());
	}

	/**
	 * Turns Wi-Fi on before clicking row 0, so no confirmation stops the start. Returns the intent
	 * that was started, or null.
	 */
	private Intent play(String... items) {
		open(items);
		wifi(main.get(), true);
		click(0);
		return played();
	}

	private void click(int position) {
		// Calls the list handler directly, with a null view and the position used as both position
		// and id.
		home.onListItemClick(home.getListView(), null, position, position);
		idle();
	}

	private Intent played() {
		// getNextStartedActivity takes the intent off Robolectric's queue, so each call returns a
		// newer one or null; the assertNull checks rely on this.
		return shadowOf(main.get()).getNextStartedActivity();
	}

	private static String started(Intent intent) {
		// Gives for example ".player.DefaultPlayerActivity A": the class name relative to the
		// package, then the title of the Channel passed as the "item" extra.
		return intent.getComponent().getShortClassName() + " " + ((Channel) intent.getParcelableExtra("item")).title;
	}

	private static void media(String... paths) {
		// Each path gets 1000 ms of media with a 100 ms preparation delay.
		for (String path : paths)
			ShadowMediaPlayer.addMediaInfo(toDataSource(BASE + path), new MediaInfo(1000, 100));
	}

	private static DefaultPlayerActivity player(Intent intent) {
		// setup() runs the player through resume; the 100 ms idle then covers the preparation
		// delay of the first file.
		DefaultPlayerActivity player = Robolectric.buildActivity(DefaultPlayerActivity.class, intent).setup().get();
		idleFor(100);
		return player;
	}

	private static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Reads a field declared on the object's own class only; a field inherited from a superclass
	 * throws NoSuchFieldException.
	 */
	private static Object field(Object object, String name) throws Exception {
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	private static void assertSlot(DefaultPlayerActivity player, int index, String path, boolean playing)
			throws Exception {
		// Takes slot index from the players list of the private playerController, then checks the
		// data source that MediaPlayer was given and whether it is playing.
		MediaPlayer slot = (MediaPlayer) ((List<?>) field(field(player, "playerController"), "players")).get(index);
		assertEquals(toDataSource(BASE + path), shadowOf(slot).getDataSource());
		assertEquals(playing, slot.isPlaying());
	}

	private static void surfaceCreated(DefaultPlayerActivity player) {
		// The tests call this after a file completes, and only then check the next slot as
		// playing.
		player.surfaceCreated(((SurfaceView) player.findViewById(R.id.surfaceView)).getHolder());
	}

	@Test
	public void playAsksOffWifiAndYesHolds() {
		open(item("A", "/a.mp4"), item("B", "/b.mp4"));
		// Off Wi-Fi, a click asks first; the negative button starts nothing.
		click(0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.get().getString(R.string.channel_accept_play_title), shadowOf(ask).getTitle());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertNull(played());

		click(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(".player.DefaultPlayerActivity A", started(played()));

		// A yes holds across a pause and resume, so item B starts with no dialog.
		// ShadowDialog.reset clears the latest dialog, so assertNull sees only a dialog shown
		// after it.
		main.pause().resume();
		ShadowDialog.reset();
		click(1);
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(".player.DefaultPlayerActivity B", started(played()));

		// Wi-Fi plays at once and clears the confirmation, so off Wi-Fi asks again
		main.pause().resume();
		wifi(main.get(), true);
		click(0);
		assertEquals(".player.DefaultPlayerActivity A", started(played()));
		main.pause().resume();
		wifi(main.get(), false);
		click(1);
		assertNotNull(ShadowDialog.getLatestDialog());
		assertNull(played());
	}

	@Test
	public void playerPlaysEnclosuresInOrderAndEndsWith101() throws Exception {
		// The second enclosure points to /go, which redirects to /b.mp4. Slot 1 is expected to
		// hold /b.mp4 itself, so the redirect is followed before the player gets the URL.
		redirects.put("/go", BASE + "/b.mp4");
		media("/a.mp4", "/b.mp4");
		DefaultPlayerActivity player = player(play(item("A", "/a.mp4",
				"<enclosure url=\"" + BASE + "/go\" type=\"video/mp4\" kind=\"2\"/>")));
		TextView loading = (TextView) player.findViewById(R.id.progressBarText);
		assertEquals("3% Loaded", loading.getText().toString());
		idleFor(200);
		assertFalse(loading.isShown());
		assertSlot(player, 0, "/a.mp4", true);

		// A down touch on the player shows its MediaController.
		player.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertTrue(((MediaController) field(field(player, "playerController"), "controller")).isShowing());

		// The first 1000 ms let a.mp4 finish and slot 1 take b.mp4. Once b.mp4 has also run its
		// 1000 ms, the player finishes with result code 101.
		idleFor(1000);
		surfaceCreated(player);
		assertSlot(player, 1, "/b.mp4", true);
		idleFor(1000);
		assertEquals(101, shadowOf(player).getResultCode());
		assertTrue(player.isFinishing());
	}

	@Test
	public void sourcePagePlaysTheUrlsItLists() throws Exception {
		// The page lists two source tags, one in double quotes with a type and one in single
		// quotes with none. Both are played, in page order.
		pages.put("/page.html", "<source src=\"" + BASE + "/s1.mp4\" type=\"video/mp4\"><p><source src='" + BASE + "/s2.mp4'>");
		media("/s1.mp4", "/s2.mp4");
		DefaultPlayerActivity player = player(play(item("S", enc("/page.html", "source/html"))));
		idleFor(200);
		assertSlot(player, 0, "/s1.mp4", true);
		idleFor(1000);
		surfaceCreated(player);
		assertSlot(player, 1, "/s2.mp4", true);
	}

	@Test
	public void noPlayableUrlOrPlayerErrorShowsInvalidVideo() {
		// bad.mp4 starts but fails 500 ms in, and gone.mp4 throws IOException when its data source
		// is set. No page is put for /none.html. Each of the three rows is expected to end in the
		// invalid video alert.
		MediaInfo bad = new MediaInfo(1000, 100);
		bad.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		ShadowMediaPlayer.addMediaInfo(toDataSource(BASE + "/bad.mp4"), bad);
		ShadowMediaPlayer.addException(toDataSource(BASE + "/gone.mp4"), new IOException());
		DefaultPlayerActivity player = player(play(item("S", enc("/none.html", "source/html")), item("A", "/bad.mp4"),
				item("G", "/gone.mp4")));
		AlertDialog invalid = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(player.getString(R.string.alert_invalid_video), shadowOf(invalid).getTitle());
		// The alert holds the player open until its neutral button is pressed.
		assertFalse(player.isFinishing());
		invalid.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertTrue(player.isFinishing());

		main.pause().resume();
		click(1);
		player = player(played());
		// 700 ms passes bad.mp4's error at 500 ms. The alert must be a new dialog, not the first
		// one still found.
		idleFor(700);
		assertNotEquals(invalid, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(player.getString(R.string.alert_invalid_video),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		invalid = ShadowAlertDialog.getLatestAlertDialog();
		main.pause().resume();
		click(2);
		player = player(played());
		// gone.mp4 fails when it is set, within the 100 ms that player() idles, so no further idle
		// comes before the check.
		assertNotEquals(invalid, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(player.getString(R.string.alert_invalid_video),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void endPlaysNextItemOnlyWithAutoPlay() {
		// Only a.mp4 gets media info; B is never played here, and only its start intent is
		// checked.
		media("/a.mp4");
		Intent first = play(item("A", "/a.mp4"), item("B", "/b.mp4"));
		DefaultPlayerActivity player = player(first);
		// 1200 ms covers the 100 ms preparation and the 1000 ms of media.
		idleFor(1200);
		assertEquals(101, shadowOf(player).getResultCode());
		// With autoPlay still off, handing result 101 back to MainActivity starts nothing.
		shadowOf(main.get()).receiveResult(first, 101, null);
		idle();
		assertNull(played());

		// With autoPlay 1, the same result starts the next row, B. The result for B, the last row,
		// then starts nothing.
		main.get().settings.autoPlay = 1;
		shadowOf(main.get()).receiveResult(first, 101, null);
		idle();
		Intent next = played();
		assertEquals(".player.DefaultPlayerActivity B", started(next));
		shadowOf(main.get()).receiveResult(next, 101, null);
		idle();
		assertNull(played());
	}

	@Test
	public void webPageAndWebBrowserItems() {
		// A web/page enclosure opens WebPlayerActivity with the URL as the url extra. A
		// web/browser enclosure opens an ACTION_VIEW intent with the URL as its data.
		Intent web = play(item("W", enc("/w.html", "web/page")), item("X", enc("/x.html", "web/browser")));
		assertEquals(WebPlayerActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(BASE + "/w.html", web.getStringExtra("url"));
		WebPlayerActivity page = Robolectric.buildActivity(WebPlayerActivity.class, web).setup().get();
		assertEquals(BASE + "/w.html", shadowOf((WebView) page.findViewById(R.id.player_webview)).getLastLoadedUrl());

		main.pause().resume();
		click(1);
		Intent browser = played();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(BASE + "/x.html", browser.getDataString());
	}

	@Test
	public void eachPlaySavesHistoryKeepingTheNewest100() {
		DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
		// Seeds 100 history rows, old0 to old99, before the play.
		for (int i = 0; i < 100; i++) {
			History old = new History();
			old.title = "old" + i;
			old.link = "x";
			db.saveHistory(old);
		}
		play(item("A", "/a.mp4"));
		List<History> list = db.loadHistory();
		// The play adds one row and the list stays at 100. It is newest first, so A heads it; old0
		// is dropped and old1 ends the list.
		assertEquals(100, list.size());
		History h = list.get(0);
		// The saved row takes the title, the description text without its img tag, the image URL
		// from that tag, and the first enclosure's URL and type, with a type of 2.
		assertEquals("A|About A|" + BASE + "/A.png|" + BASE + "/a.mp4|video/mp4|2",
				h.title + "|" + h.description + "|" + h.image + "|" + h.link + "|" + h.linkType + "|" + h.type);
		assertEquals("old1", list.get(99).title);
	}

	@Test
	public void queueFillsIdleSlotsAndSwitchesOnCompletion() throws Exception {
		media("/a.mp4", "/b.mp4", "/c.mp4");
		// All three files share one item. While slot 0 plays a.mp4, slot 1 already holds b.mp4,
		// prepared but not playing.
		DefaultPlayerActivity player = player(play(item("A", "/a.mp4", "/b.mp4", "/c.mp4")));
		idleFor(300);
		assertSlot(player, 0, "/a.mp4", true);
		assertSlot(player, 1, "/b.mp4", false);

		// a ends: slot 1 takes over and the freed slot 0 takes c
		idleFor(1000);
		surfaceCreated(player);
		assertSlot(player, 1, "/b.mp4", true);
		assertSlot(player, 0, "/c.mp4", false);
		idleFor(1000);
		surfaceCreated(player);
		assertSlot(player, 0, "/c.mp4", true);
		// After c.mp4's 1000 ms no enclosure is left, so the player finishes.
		idleFor(1000);
		assertTrue(player.isFinishing());
	}
}
