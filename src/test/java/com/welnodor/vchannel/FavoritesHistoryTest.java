/*
 * Robolectric tests for favorites and history. A star on home rows saves a channel to the
 * favorites table, and the Favorites and History tabs list saved rows newest first, ask before
 * deleting, and open or play an entry on tap. Tests seed the channel and history tables through
 * DatabaseManager, then count table rows after UI actions to check the database agrees with the
 * lists. Touches are dispatched by hand, and the main looper is advanced by exact durations to
 * time the star's reset.
 */
package com.welnodor.vchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.ListFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.welnodor.vchannel.database.DatabaseManager;
import com.welnodor.vchannel.model.Channel;
import com.welnodor.vchannel.model.Favorites;
import com.welnodor.vchannel.model.History;
import com.welnodor.vchannel.player.DefaultPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FavoritesHistoryTest extends AppTest {

	@Test
	public void starSavesChannelOncePerLinkAndTurnsOffASecondAfterTouch() {
		channel("News", BASE + "/news.xml");
		// "#" is not a usable link, so this row's star is INVISIBLE.
		channel("Blank", "#");
		MainActivity activity = start();
		assertEquals(View.INVISIBLE, row(activity, 1).findViewById(R.id.imageAddFavoritesView).getVisibility());
		View row = row(activity, 0);
		View image = row.findViewById(R.id.imageAddFavoritesLayout);
		ImageView star = (ImageView) row.findViewById(R.id.imageAddFavoritesView);
		// ACTION_DOWN saves the channel, shows the favorites_added dialog and turns the star on.
		touch(image, MotionEvent.ACTION_DOWN);
		AlertDialog added = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.favorites_added), shadowOf(added).getTitle());
		assertEquals(View.VISIBLE, star.getVisibility());
		assertEquals(android.R.drawable.star_on, shadowOf(star.getDrawable()).getCreatedFromResId());
		// A second touch while the star is on adds nothing, so the same dialog is still the
		// latest.
		touch(image, MotionEvent.ACTION_DOWN);
		assertSame(added, ShadowAlertDialog.getLatestAlertDialog());
		touch(image, MotionEvent.ACTION_UP);
		// After ACTION_UP the star stays on at 999 ms and turns off at exactly 1000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
		assertEquals(android.R.drawable.star_on, shadowOf(star.getDrawable()).getCreatedFromResId());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(android.R.drawable.star_off, shadowOf(star.getDrawable()).getCreatedFromResId());
		// A later touch shows a new dialog, yet the table still holds one row, so each link is
		// saved only once.
		touch(image, MotionEvent.ACTION_DOWN);
		assertNotSame(added, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(1, rows("favorites"));
	}

	@Test
	public void favoritesListNewestFirstDeleteAsksAndTapOpensOnHome() {
		channel("News", BASE + "/news.xml");
		channel("Sport", BASE + "/sport.xml");
		pages.put("/sport.xml", rss("Sport", "<item><title>Goal</title><link>" + BASE + "/goal.xml</link></item>"));
		MainActivity activity = start();
		touch(row(activity, 0).findViewById(R.id.imageAddFavoritesLayout), MotionEvent.ACTION_DOWN);
		touch(row(activity, 1).findViewById(R.id.imageAddFavoritesLayout), MotionEvent.ACTION_DOWN);
		ListView list = ((ListFragment) tab(activity, 2, "tabFavorites")).getListView();
		// Sport was starred last, so it comes first.
		assertEquals("Sport", ((Favorites) list.getAdapter().getItem(0)).title);
		assertEquals("News", ((Favorites) list.getAdapter().getItem(1)).title);
		delete(list, 1, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(2, rows("favorites"));
		delete(list, 1, AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Sport", ((Favorites) list.getAdapter().getItem(0)).title);
		assertEquals(1, rows("favorites"));
		// Tapping the Sport favorite switches to home tab 0 and loads sport.xml, whose first item
		// is Goal.
		tap(list, 0);
		assertEquals(0, ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).getCurrentTab());
		assertEquals("Goal", home(activity).adapter.getItem(0).title);
	}

	@Test
	public void historyListNewestFirstDeleteAsksAndTapPlaysOrOpensAgain() {
		pages.put("/news.xml", rss("News", "<item><title>Clip</title><link>" + BASE + "/clip.xml</link></item>"));
		DatabaseManager database = new DatabaseManager(RuntimeEnvironment.getApplication());
		// Type 1 entries reopen as a feed, while type 2 entries with a link type play, as the taps
		// below show.
		database.saveHistory(history("Feed", BASE + "/news.xml", 1, null));
		database.saveHistory(history("Old", BASE + "/old.mp4", 2, "video/mp4"));
		database.saveHistory(history("New", BASE + "/new.mp4", 2, "video/mp4"));
		MainActivity activity = start();
		wifi(activity, true);
		ListView list = ((ListFragment) tab(activity, 3, "tabHistory")).getListView();
		// Newest first gives New, Old, Feed, so deleting position 1 removes Old and leaves Feed at
		// position 1.
		assertEquals("New", ((History) list.getAdapter().getItem(0)).title);
		delete(list, 1, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(3, rows("history"));
		delete(list, 1, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Feed", ((History) list.getAdapter().getItem(1)).title);
		assertEquals(2, rows("history"));
		// Tapping New starts the player with an "item" extra whose first enclosure carries the
		// saved link and link type.
		tap(list, 0);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(DefaultPlayerActivity.class.getName(), play.getComponent().getClassName());
		Channel item = play.getParcelableExtra("item");
		assertEquals(BASE + "/new.mp4", item.enclosures.get(0).url);
		assertEquals("video/mp4", item.enclosures.get(0).type);
		assertEquals(View.INVISIBLE, row(activity, 0).findViewById(R.id.imageAddFavoritesView).getVisibility());
		// Playing adds a history entry, so the reloaded list has 3 rows again and Feed moves to
		// position 2.
		list = ((ListFragment) tab(activity, 3, "tabHistory")).getListView();
		assertEquals(3, list.getAdapter().getCount());
		tap(list, 2);
		assertEquals("Clip", home(activity).adapter.getItem(0).title);
	}

	private static void channel(String title, String link) {
		DatabaseManager database = new DatabaseManager(RuntimeEnvironment.getApplication());
		ContentValues values = new ContentValues();
		values.put("title", title);
		// Image is set to empty text, and the link decides whether the star shows.
		values.put("image", "");
		values.put("link", link);
		database.openWritable();
		database.database.insert("channel", null, values);
		database.helper.close();
	}

	private static History history(String title, String link, int type, String linkType) {
		History history = new History();
		history.title = title;
		history.link = link;
		history.type = type;
		history.linkType = linkType;
		return history;
	}

	private static long rows(String table) {
		DatabaseManager database = new DatabaseManager(RuntimeEnvironment.getApplication());
		database.openWritable();
		// queryNumEntries counts rows straight from the table, independent of any adapter.
		long count = DatabaseUtils.queryNumEntries(database.database, table);
		database.helper.close();
		return count;
	}

	private static View row(MainActivity activity, int position) {
		ListView list = home(activity).getListView();
		return list.getAdapter().getView(position, null, list);
	}

	private static void touch(View view, int action) {
		// Down time, event time and x, y are all 0; only the action matters to the star.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	private static Fragment tab(MainActivity activity, int index, String tag) {
		((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(index);
		idle();
		return activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private static void tap(ListView list, int position) {
		// A built row is passed as the clicked view, since the listener may read it.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	private static void delete(ListView list, int position, int button) {
		// Clicks the row's delete icon, presses the given dialog button, then idles so the list
		// and table update.
		list.getAdapter().getView(position, null, list).findViewById(R.id.imageDeleteView).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}
}
