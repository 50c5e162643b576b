/*
 * Tests MainActivity's start and its menu. On an empty database the start shows four tabs and a
 * home list holding only the add-channel row, and writes one settings row that later starts reuse.
 * Back asks before closing, and each overflow entry opens its dialog, page or share intent. The
 * settings dialog stores each switch as it changes. storedSettings reads the settings table
 * straight from the database, so the checks see what was written, not what the activity holds.
 */
package com.welnodor.vchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ActivityChooserModel;
import android.widget.ShareActionProvider;
import android.widget.Switch;
import android.widget.TabWidget;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.welnodor.vchannel.database.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

	/**
	 * Inflates the main menu into a new MenuBuilder to get the item with this id; the activity's
	 * own options menu is not used.
	 */
	private static MenuItem item(MainActivity activity, int id) {
		Menu menu = new MenuBuilder(activity);
		activity.getMenuInflater().inflate(R.menu.main, menu);
		return menu.findItem(id);
	}

	/**
	 * Returns the latest alert dialog. If the item shows none, this can be a dialog shown earlier.
	 */
	private static AlertDialog select(MainActivity activity, int id) {
		activity.onOptionsItemSelected(item(activity, id));
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Reads autoPlay and wifiOnly of every settings row into a flat array of two entries per row.
	 * A length of 2 means exactly one row, read as [autoPlay, wifiOnly]. The cursor and helper are
	 * closed before returning.
	 */
	private static int[] storedSettings(MainActivity activity) {
		DatabaseManager manager = new DatabaseManager(activity);
		manager.openWritable();
		Cursor cursor = manager.database.query("settings", new String[] { "autoPlay", "wifiOnly" }, null, null, null, null, null);
		int[] values = new int[cursor.getCount() * 2];
		for (int i = 0; cursor.moveToNext(); i += 2) {
			values[i] = cursor.getInt(0);
			values[i + 1] = cursor.getInt(1);
		}
		cursor.close();
		manager.helper.close();
		return values;
	}

	@Test
	public void startShowsTabsAddChannelRowAndSavesSettings() {
		MainActivity activity = start();
		TabWidget tabs = (TabWidget) activity.findViewById(android.R.id.tabs);
		String titles = "";
		for (int i = 0; i < tabs.getTabCount(); i++) {
			titles += ((TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title)).getText() + " ";
		}
		assertEquals("Home Channels Favorites History ", titles);
		assertEquals(1, home(activity).adapter.getCount());
		assertTrue(home(activity).adapter.getItem(0).isAddChannel());
		// Two values mean the first start wrote exactly one settings row.
		assertEquals(2, storedSettings(activity).length);

		// the next start reads the row and adds none
		new DatabaseManager(activity).saveSettings(settings(1, 0));
		MainActivity next = start();
		assertTrue(next.settings.isAutoPlay());
		assertEquals(2, storedSettings(next).length);
	}

	/**
	 * The flags are ints, 1 for on and 0 for off; autoPlay 1 is what makes isAutoPlay true above.
	 */
	private static com.welnodor.vchannel.model.Settings settings(int autoPlay, int wifiOnly) {
		com.welnodor.vchannel.model.Settings settings = new com.welnodor.vchannel.model.Settings();
		settings.autoPlay = autoPlay;
		settings.wifiOnly = wifiOnly;
		return settings;
	}

	@Test
	public void backAsksBeforeClosing() {
		MainActivity activity = start();
		// Back shows the exit alert instead of closing. The negative button keeps the activity; a
		// second back followed by the positive button finishes it.
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.alert_exit_app), shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void overflowMenuItems() {
		MainActivity activity = start();
		assertEquals(activity.getString(R.string.action_about_message),
				shadowOf(select(activity, R.id.action_about)).getMessage());

		// Clears the latest dialog, so the check below sees only the dialog that the privacy
		// policy item shows.
		ShadowDialog.reset();
		select(activity, R.id.action_privacyPolicy);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		select(activity, R.id.action_facebook);
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://www.facebook.com/exampleplayerpage", browser.getDataString());

		select(activity, R.id.action_rateVChannel);
		// The rate item opens getStoreUrl() as the intent's data.
		assertEquals(activity.getStoreUrl(), shadowOf(activity).getNextStartedActivity().getDataString());

		MenuItem share = item(activity, R.id.action_tellAFriend);
		// Share works through the item's ShareActionProvider, which keeps its intent in the
		// default share history model. The intent's text must contain the store URL, and no
		// activity is started.
		activity.onOptionsItemSelected(share);
		Intent shared = ActivityChooserModel.get(activity, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME).getIntent();
		assertEquals(Intent.ACTION_SEND, shared.getAction());
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getStoreUrl()));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void settingsSwitchesAreSavedAsTheyChange() {
		MainActivity activity = start();
		// The switches have no save button: after each setChecked, the stored row already holds
		// the new value.
		AlertDialog dialog = select(activity, R.id.action_settings);
		Switch autoPlay = (Switch) dialog.findViewById(R.id.switchAutoPlay);
		Switch wifiOnly = (Switch) dialog.findViewById(R.id.switchWifiOnly);
		assertFalse(autoPlay.isChecked());
		autoPlay.setChecked(true);
		assertEquals(1, storedSettings(activity)[0]);
		wifiOnly.setChecked(true);
		assertEquals(1, storedSettings(activity)[1]);
		autoPlay.setChecked(false);
		assertEquals(0, storedSettings(activity)[0]);
		// A new start reads wifiOnly 1 back, even though autoPlay was turned off again.
		assertTrue(start().settings.wifiOnly == 1);
	}
}
