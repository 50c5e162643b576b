/*
 * Robolectric tests that drive MainActivity through its tabs, dialogs and lists to check adding,
 * opening, browsing, searching and deleting channels, and loading list thumbnails. They also check
 * the feed parser and the string and network helpers directly. Each test puts feed bodies in pages
 * or rows in the channel table, starts the activity, acts through views and dialogs, and calls
 * idle() after each action so queued main-thread work runs before the asserts. Private helpers
 * find the tab host, the channel list fragment, the latest dialog and its input. The rows helper
 * turns adapter rows into one "title|description " string, so a whole list compares in a single
 * assertEquals.
 */
package com.welnodor.vchannel;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.welnodor.vchannel.database.DatabaseManager;
import com.welnodor.vchannel.fragments.HomeFragment;
import com.welnodor.vchannel.imageloader.ImageLoader;
import com.welnodor.vchannel.model.Channel;
import com.welnodor.vchannel.model.Enclosure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest extends AppTest {

	/**
	 * Two-item feed. The first item has an escaped bold tag in its description and a video
	 * enclosure. The second has only a link to another feed, so it can be browsed into. On screen
	 * they read "Clip|Funny clip More|Older ", which shows the bold tag is stripped.
	 */
	static final String NEWS = rss("News", "<item><title>Clip</title><description>&lt;b&gt;Funny&lt;/b&gt; clip</description>"
			+ "<enclosure url=\"" + BASE + "/c.mp4\" type=\"video/mp4\"/></item><item><title>More</title>"
			+ "<description>Older</description><link>" + BASE + "/more.xml</link></item>");

	@Test
	public void addChannelStoresItAndHomeOpensIt() {
		pages.put("/news.xml", NEWS);
		MainActivity activity = start();
		// Tab 1 holds the channel list and its add button. The later check that tab 0 is current
		// shows that saving a channel switches back to home.
		tabs(activity).setCurrentTab(1);
		idle();
		activity.findViewById(R.id.add).performClick();
		submit(BASE + "/news.xml");
		Channel saved = saved().get(0);
		// The image URL comes from the feed (rss() gives BASE/logo.png), while the subtitle keeps
		// the feed address typed in the form.
		assertEquals("News " + BASE + "/logo.png " + BASE + "/news.xml", saved.title + " " + saved.imageUrl + " " + saved.subtitle);
		assertEquals(0, tabs(activity).getCurrentTab());
		// "Back: <feed title>" in the action bar marks an opened channel on home; the top level
		// reads "Home", as openBrowseDeeperAndGoBackUp shows.
		assertEquals("Back: News", activity.getActionBar().getTitle());
		assertEquals("Clip|Funny clip More|Older ", rows(home(activity)));
	}

	@Test
	public void startAgainAfterBackOpensTheSavedChannel() {
		pages.put("/news.xml", NEWS);
		store("News", BASE + "/news.xml");
		MainActivity first = start();
		// Back asks for confirmation, and its positive button finishes the activity. A fresh start
		// must still find the channel that store() wrote.
		first.onBackPressed();
		press(BUTTON_POSITIVE);
		assertTrue(first.isFinishing());
		MainActivity again = start();
		home(again).getListView().performItemClick(null, 0, 0);
		idle();
		assertEquals("Back: News", again.getActionBar().getTitle());
	}

	@Test
	public void formErrorsReopenTheFormAndCancelOrNoUrlLoadNothing() {
		pages.put("/news.xml", NEWS);
		pages.put("/page.html", "<html><body>no feed</body></html>");
		MainActivity activity = start();
		// With no saved channels, the first home row moves to the channels tab and opens the add
		// form, as the next asserts check.
		home(activity).getListView().performItemClick(null, 0, 0);
		idle();
		assertEquals(1, tabs(activity).getCurrentTab());
		AlertDialog form = dialog();
		assertTrue(form.isShowing());
		// An address that loads nothing gives the channels_form_unable dialog. Its neutral button
		// returns to the same form instance with the typed text kept.
		submit("127.0.0.1:8080/missing.xml");
		assertEquals(activity.getString(R.string.channels_form_unable), shadowOf(dialog()).getTitle());
		press(BUTTON_NEUTRAL);
		assertSame(form, dialog());
		assertTrue(form.isShowing());
		assertEquals("127.0.0.1:8080/missing.xml", input().getText().toString());
		// A page that loads but holds no feed gives a different title,
		// channels_form_invalid_title.
		submit(BASE + "/page.html");
		assertEquals(activity.getString(R.string.channels_form_invalid_title), shadowOf(dialog()).getTitle());
		press(BUTTON_NEUTRAL);
		assertTrue(form.isShowing());
		input().setText(BASE + "/news.xml");
		// Negative cancels the form even with a valid address typed, so nothing is stored.
		press(BUTTON_NEGATIVE);
		activity.findViewById(R.id.add).performClick();
		// Text that is not a URL closes the form without any error dialog and stores nothing.
		submit("no url here");
		assertFalse(dialog().isShowing());
		assertTrue(saved().isEmpty());
	}

	@Test
	public void deleteAsksAndYesRemovesTheChannel() {
		store("News", BASE + "/news.xml");
		MainActivity activity = start();
		tabs(activity).setCurrentTab(1);
		idle();
		ListView list = channels(activity).getListView();
		// getView with a null convert view builds a fresh row, and its delete icon opens a confirm
		// dialog. Negative keeps the channel in both the adapter and the database; positive then
		// removes it from both.
		list.getAdapter().getView(0, null, list).findViewById(R.id.imageDeleteView).performClick();
		press(BUTTON_NEGATIVE);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, saved().size());
		list.getAdapter().getView(0, null, list).findViewById(R.id.imageDeleteView).performClick();
		press(BUTTON_POSITIVE);
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(saved().isEmpty());
	}

	@Test
	public void openBrowseDeeperAndGoBackUp() {
		pages.put("/news.xml", NEWS);
		pages.put("/more.xml", rss("More", "<item><title>Deep</title><description>d</description><link>x</link></item>"));
		store("News", BASE + "/news.xml");
		MainActivity activity = start();
		openFromChannels(activity);
		HomeFragment home = home(activity);
		assertEquals("Back: News", activity.getActionBar().getTitle());
		// Position 1 is the item whose link points to more.xml, so clicking it loads that feed
		// into the same fragment.
		home.getListView().performItemClick(null, 1, 1);
		idle();
		assertEquals("Back: More", activity.getActionBar().getTitle());
		assertEquals("Deep|d ", rows(home));
		// Each up() goes back one level: from More to News, then to the channel list titled Home,
		// where the News row has an empty description.
		up(activity);
		assertEquals("Back: News", activity.getActionBar().getTitle());
		assertEquals("Clip|Funny clip More|Older ", rows(home));
		up(activity);
		assertEquals("Home", activity.getActionBar().getTitle());
		assertEquals("News| ", rows(home));
		home.getListView().performItemClick(null, 0, 0);
		idle();
		assertEquals("Clip|Funny clip More|Older ", rows(home));
	}

	@Test
	public void searchFiltersHomeByTitleOrDescriptionAndCloseClears() {
		pages.put("/news.xml", NEWS);
		store("News", BASE + "/news.xml");
		store("Sports", BASE + "/sports.xml");
		MainActivity activity = start();
		HomeFragment home = home(activity);
		// The query has a leading space and different case yet matches only Sports, so the filter
		// trims and ignores case. The close button clears the filter.
		activity.searchView.setQuery(" SPO", false);
		assertEquals("Sports| ", rows(home));
		activity.searchView.findViewById(R.id.search_close_btn).performClick();
		assertEquals("News| Sports| ", rows(home));
		openFromChannels(activity);
		// Inside an opened channel the filter also matches descriptions, so FUNNY keeps only the
		// item described "Funny clip".
		activity.searchView.setQuery("FUNNY", false);
		assertEquals("Clip|Funny clip ", rows(home));
	}

	@Test
	public void thumbnailShowsPlaceholderThenImageFromNetworkMemoryAndDisk() throws Exception {
		// A 7x5 PNG tells the loaded image apart from the placeholder, which is 48 pixels wide in
		// these asserts.
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// The latch holds back the server's answer, so the placeholder can be checked before the
		// image arrives.
		CountDownLatch gate = new CountDownLatch(1);
		// Port 0 lets the system pick a free port, which is read back to build the URL.
		HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		images.createContext("/a.png", exchange -> {
			try {
				gate.await();
			} catch (InterruptedException e) {
			}
			exchange.sendResponseHeaders(200, png.size());
			exchange.getResponseBody().write(png.toByteArray());
			exchange.close();
		});
		images.start();
		String url = "http://127.0.0.1:" + images.getAddress().getPort() + "/a.png";
		// The image URL appears only inside an escaped img tag in the description, so the
		// thumbnail must come from the description.
		pages.put("/news.xml", rss("News", "<item><title>Clip</title><description>&lt;img src=\"" + url
				+ "\"&gt;</description><link>x</link></item>"));
		store("News", BASE + "/news.xml");
		MainActivity activity = start();
		openFromChannels(activity);
		HomeFragment home = home(activity);
		ImageView image = (ImageView) home.getListView().getChildAt(0).findViewById(R.id.imageView);
		assertEquals(48, width(image));
		gate.countDown();
		awaitImage(image);
		// A newly built row shows the 7-pixel image without waiting, so the loader answers from
		// its in-memory copy.
		image = (ImageView) home.adapter.getView(0, null, home.getListView()).findViewById(R.id.imageView);
		assertEquals(7, width(image));
		// With the server stopped, a new ImageLoader shows the placeholder first and then the
		// image, which can only come from a copy on disk.
		images.stop(0);
		new ImageLoader(activity).displayImage(url, image);
		assertEquals(48, width(image));
		awaitImage(image);
		// The disk copy is named by the URL's hashCode. Counting descriptors in /proc/self/fd that
		// point at it checks that no handle to the file stays open after reading.
		assertEquals(0, openFiles(String.valueOf(url.hashCode())));
	}

	@Test
	public void parserRules() {
		// Escaped HTML in a description is stripped to text, and its img src becomes the item's
		// imageUrl. Enclosure url, type and kind are kept, and a link padded with a newline and
		// spaces is trimmed as the subtitle.
		Channel feed = ChannelLoadTask.parse(rss("News", "<item><title>A</title><description>&lt;p&gt;&lt;img src='http://i/a.png'&gt;Hi "
				+ "&lt;b&gt;there&lt;/b&gt;&lt;/p&gt;</description><link>http://l/a</link><enclosure url='http://v/a.mp4' "
				+ "type='video/mp4' kind='2'/></item><item><title>B</title><description>plain</description><link>\n http://l/b </link></item>"));
		assertEquals("News|About News|" + BASE + "/logo.png|2", feed.title + "|" + feed.description + "|" + feed.imageUrl + "|" + feed.children.size());
		Channel a = feed.children.get(0), b = feed.children.get(1);
		Enclosure enclosure = a.enclosures.get(0);
		assertEquals("Hi there|http://i/a.png|http://v/a.mp4|video/mp4|2", a.description + "|" + a.imageUrl + "|" + enclosure.url + "|" + enclosure.type + "|" + enclosure.kind);
		assertEquals("plain|null|0|http://l/b", b.description + "|" + b.imageUrl + "|" + b.enclosures.size() + "|" + b.getSubtitle());
		// A document with no channel, or text that is not XML, parses to null.
		assertNull(ChannelLoadTask.parse("<rss version=\"2.0\"></rss>"));
		assertNull(ChannelLoadTask.parse("no xml"));
	}

	@Test
	public void stringAndNetRules() {
		// getIntToken(text, separator, index, fallback) returns the index-th token as an int. A
		// non-number, an index past the end or null text each give the fallback, 9 here.
		assertEquals("3 9 9 9", StringUtil.getIntToken("1,3", ",", 1, 0) + " " + StringUtil.getIntToken("1,x", ",", 1, 9) + " "
				+ StringUtil.getIntToken("1", ",", 2, 9) + " " + StringUtil.getIntToken(null, ",", 0, 9));
		// Only a real address is usable; "#", the ADD_CHANNEL marker and empty text are not.
		assertTrue(StringUtil.isUsableLink("http://a") && !StringUtil.isUsableLink("#") && !StringUtil.isUsableLink("ADD_CHANNEL")
				&& !StringUtil.isUsableLink(""));
		// Double and single quotes both work, and a missing attribute gives empty text.
		assertEquals("http://a/b.png|x.png|", StringUtil.extractAttribute("<img alt=\"1\" src=\"http://a/b.png\">", "src") + "|"
				+ StringUtil.extractAttribute("<img src='x.png'/>", "src") + "|" + StringUtil.extractAttribute("<img>", "src"));
		assertEquals("Hi there", StringUtil.stripHtmlTags(" <p>Hi <b>there</b></p> "));
		assertEquals("http://a.com https://b.com", NetUtil.ensureHttpPrefix(" a.com ") + " " + NetUtil.ensureHttpPrefix("https://b.com"));
		assertTrue(NetUtil.isValidUrl("http://a.com/x.xml"));
		assertFalse(NetUtil.isValidUrl("http://a b") || NetUtil.isValidUrl("") || NetUtil.isValidUrl(null));
		pages.put("/two.txt", "one\ntwo");
		redirects.put("/go", "http://x/y");
		// Lines are joined without separators, so "one\ntwo" comes back as "onetwo"; an unknown
		// path gives null.
		assertEquals("onetwo", NetUtil.fetchBody(BASE + "/two.txt", null));
		assertNull(NetUtil.fetchBody(BASE + "/none", null));
		// The Location header of the redirect itself is returned, not the page it points to.
		assertEquals("http://x/y", NetUtil.fetchHeader(BASE + "/go", "Location"));
	}

	private static int width(ImageView image) {
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
	}

	private static void awaitImage(ImageView image) throws InterruptedException {
		// Polls up to 250 times at 20 ms, about five seconds, running the main looper each time so
		// the loaded bitmap can be set on the view.
		for (int i = 0; i < 250 && width(image) != 7; i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals(7, width(image));
	}

	private static int openFiles(String name) throws IOException {
		int open = 0;
		// Each entry under /proc/self/fd links to a file this process has open.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			if (fd.getCanonicalPath().endsWith("/" + name))
				open++;
		}
		return open;
	}

	private static FragmentTabHost tabs(MainActivity activity) {
		return (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
	}

	private static ListFragment channels(MainActivity activity) {
		// The channel list is found by its tab tag "tabChannels".
		return (ListFragment) activity.getSupportFragmentManager().findFragmentByTag("tabChannels");
	}

	private static void openFromChannels(MainActivity activity) {
		tabs(activity).setCurrentTab(1);
		idle();
		channels(activity).getListView().performItemClick(null, 0, 0);
		idle();
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static EditText input() {
		return (EditText) dialog().findViewById(R.id.userInput);
	}

	private static void press(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	private static void submit(String text) {
		input().setText(text);
		// The neutral button is the form's submit.
		press(BUTTON_NEUTRAL);
	}

	private static void up(MainActivity activity) {
		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		idle();
	}

	private static String rows(HomeFragment home) {
		String rows = "";
		for (int i = 0; i < home.adapter.getCount(); i++) {
			View row = home.adapter.getView(i, null, home.getListView());
			// Every row adds "title|description " with a trailing space, so the expected strings
			// end in a space.
			rows += ((TextView) row.findViewById(R.id.textTitle)).getText() + "|" + ((TextView) row.findViewById(R.id.textDesc)).getText() + " ";
		}
		return rows;
	}

	private static List<Channel> saved() {
		return new DatabaseManager(RuntimeEnvironment.getApplication()).loadChannels();
	}

	/**
	 * Writes only title and link straight into the channel table, then closes the helper.
	 */
	private static void store(String title, String link) {
		DatabaseManager database = new DatabaseManager(RuntimeEnvironment.getApplication());
		database.openWritable();
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("link", link);
		database.database.insert("channel", null, values);
		database.helper.close();
	}
}
