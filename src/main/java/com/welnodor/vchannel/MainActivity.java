/*
 * Runs the app's main screen: four fragment tabs, the options menu with search, media-route
 * discovery for casting, a settings row kept in a local database, and ad and analytics calls that
 * depend on values in ConfigLoader. onCreate builds the tabs and route selector, loads or creates
 * the settings row, and calls refreshConfig. That can start a ConfigLoader, which reports back
 * through onConfigLoaded or onConfigFailed. onConfigLoaded assigns ad unit IDs, refreshes the home
 * tab and may show a forced-update dialog. Several paths look up the home fragment by its
 * "tabHome" tag. onResume and onPause add and remove the route callback as a pair.
 */
package com.welnodor.vchannel;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBar.Tab;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ShareActionProvider;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.cast.CastDevice;
import com.welnodor.vchannel.database.DatabaseManager;
import com.welnodor.vchannel.fragments.ChannelsFragment;
import com.welnodor.vchannel.fragments.FavoritesFragment;
import com.welnodor.vchannel.fragments.HistoryFragment;
import com.welnodor.vchannel.fragments.HomeFragment;
import com.welnodor.vchannel.model.Channel;
import com.welnodor.vchannel.model.Settings;
import com.vungle.publisher.VunglePub;

import java.lang.reflect.Field;
import java.util.Random;

public class MainActivity extends FragmentActivity implements ActionBar.TabListener,
		ConfigListener {

	/**
	 * Public static, so this session ID and route are held on the class rather than on any one
	 * activity instance.
	 */
	public static String castSessionId;
	public static MediaRouter.RouteInfo selectedRoute;

	private com.google.android.gms.a.f tracker;
	private FragmentTabHost tabHost;
	MenuItem mediaRouteItem;
	private MediaRouteButton mediaRouteButton;
	/**
	 * buildAdRequest adds every entry to each ad request it builds.
	 */
	private static final String[] testDeviceIds = { "5B58B6EE25E467712C1B9E5AF40359F7", "09B84D0AFE251B9836106A90968A0613" };
	private MediaRouteSelector routeSelector;
	private MediaRouter mediaRouter;
	private MediaRouter.Callback routeCallback;
	private AdView secondBannerAd;
	public CastDevice castDevice;
	public AdView bannerAd;
	public InterstitialAd interstitialAd;
	public Channel currentChannel;
	public Settings settings;
	SearchView searchView;
	/**
	 * Obtained once when the instance is constructed. onResume and onPause forward to it, and
	 * onConfigLoaded initializes it only when an a9Id is present.
	 */
	public final VunglePub videoAds = VunglePub.getInstance();
	int selectedTab = 0;
	public int retryCount;
	public int routeCount;
	public int refreshState;

	/**
	 * Shrinks one tab's title to 11sp and sets 2px padding on the tab. The index must be that of a
	 * tab already added, so callers run this after addTab.
	 */
	private void styleTab(int tabIndex) {
		TextView title = (TextView) tabHost.getTabWidget()
				.getChildAt(tabIndex).findViewById(android.R.id.title);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		tabHost.getTabWidget().getChildAt(tabIndex).setPadding(2, 2, 2, 2);
	}

	/**
	 * Tries the video ad first and the interstitial second, and returns true if either was
	 * started. Each branch is a random gate that passes with probability OptFirst/OptSecond. For
	 * example, a9OptFirst=1 and a9OptSecond=4 draws num from 0..3, and only 0 passes, so the
	 * chance is 25%.
	 */
	private boolean playVideoOrInterstitial() {

		// The ternary keeps nextInt from getting 0, which would throw IllegalArgumentException
		// when a9OptSecond is 0 or negative.
		int num = ConfigLoader.a9OptSecond > 0 ? new Random().nextInt(ConfigLoader.a9OptSecond) : 0;

		// The order matters: the positive OptSecond checks short-circuit before num or nextInt is
		// compared, and isAdPlayable is asked only after the random gate passes.
		if (videoAds != null && !StringUtil.isBlank(ConfigLoader.a9Id)
				&& ConfigLoader.a9OptFirst > 0 && ConfigLoader.a9OptSecond > 0
				&& num < ConfigLoader.a9OptFirst && videoAds.isAdPlayable()) {
			videoAds.playAd();
			return true;
		} else if (interstitialAd != null
				&& !StringUtil.isBlank(ConfigLoader.a1Id)
				&& ConfigLoader.a1OptFirst > 0 && ConfigLoader.a1OptSecond > 0
				&& new Random().nextInt(ConfigLoader.a1OptSecond) < ConfigLoader.a1OptFirst
				&& interstitialAd.b()) {
			// This is reached only when the video branch failed, the a1 gate passed and
			// interstitialAd.b() returned true.
			interstitialAd.c();
			return true;
		}
		return false;
	}

	/**
	 * Builds a fresh request on each call, adding AdRequest.a and then each test device ID in
	 * array order. Banner and interstitial loads both use it.
	 */
	public static AdRequest buildAdRequest() {
		AdRequest.Builder builder = new AdRequest.Builder().a(AdRequest.a);
		for (String id : testDeviceIds) {
			builder.a(id);
		}
		return builder.a();
	}

	public static String getAdUnitId() {
		return ConfigLoader.a2Id;
	}

	/**
	 * A unit ID is assigned to each ad only when it has none yet and the config supplies one. A
	 * repeated call therefore keeps the first ID and does not reload the interstitial.
	 */
	@Override
	public final void onConfigLoaded() {

		// setup any ad
		if (interstitialAd != null
				&& StringUtil.isBlank(interstitialAd.a())
				&& !StringUtil.isBlank(ConfigLoader.a1Id)) {

			// The interstitial is loaded right after its ID is set, because loadInterstitial does
			// nothing while the ID is blank.
			interstitialAd.a(ConfigLoader.a1Id);
			loadInterstitial();
		}

		if (bannerAd != null && StringUtil.isBlank(bannerAd.getAdUnitId())
				&& !StringUtil.isBlank(ConfigLoader.a2Id)) {
			bannerAd.setAdUnitId(ConfigLoader.a2Id);
		}

		if (secondBannerAd != null
				&& StringUtil.isBlank(secondBannerAd.getAdUnitId())
				&& !StringUtil.isBlank(ConfigLoader.a3Id)) {
			secondBannerAd.setAdUnitId(ConfigLoader.a3Id);
		}

		// Unlike the unit IDs above, this runs on every call that has an a9Id, so the video ads
		// are initialized again and get a new listener each time.
		if (videoAds != null && !StringUtil.isBlank(ConfigLoader.a9Id)) {
			videoAds.init(this, ConfigLoader.a9Id);
			videoAds.setEventListeners(new AdEventListener(MainActivity.this));
		}

		// refresh home channel (if shown)
		HomeFragment home = ((HomeFragment) this.getSupportFragmentManager()
				.findFragmentByTag("tabHome"));
		// The home tab may not be attached yet. Its refresh is skipped in that case.
		if (home != null) {
			home.onSaved(null, null);
		}

		// check for forced updates
		try {
			// Reads this app's own installed versionCode so it can be compared with the config's.
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			if (info != null) {
				int versionCode = info.versionCode;
				// A value of 0 in the config turns the check off. Otherwise an installed code of
				// 12 against a config value of 13 shows the dialog, while 13 or higher does not.
				// The dialog's only button opens OpenUrlClickListener.
				if (ConfigLoader.versionCode > 0.0
						&& versionCode < ConfigLoader.versionCode) {
					// show forced update
					AlertDialog alertDialog = new AlertDialog.Builder(
							MainActivity.this).create();
					alertDialog
							.setTitle(getString(R.string.app_force_update_title));
					alertDialog
							.setMessage(getString(R.string.app_force_update_message));
					alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
							getString(R.string.label_ok),
							new OpenUrlClickListener(MainActivity.this));
					alertDialog.show();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("MainActivity",
					"error: " + e.getMessage(), e);
		}
	}

	/**
	 * Synchronized so that concurrent callers create the tracker only once. Nothing happens while
	 * trackingId is blank. The tracker is built lazily from trackingId on the first call and then
	 * reused.
	 */
	public final synchronized void trackEvent(String category, String action) {
		if (!StringUtil.isBlank(ConfigLoader.trackingId)) {
			if (tracker == null) {
				com.google.android.gms.a.a_2 ga = com.google.android.gms.a.a_2
						.a(this);
				tracker = ga.a(ConfigLoader.trackingId);
			}
			// A blank category is not passed on, but the action is always passed.
			if (!StringUtil.isBlank(category)) {
				tracker.b(category);
			}
			tracker.a(action);
			tracker.a(new com.google.android.gms.a.c().a()); // send event
		}
	}

	/**
	 * Key 4 asks for a full-screen video or interstitial, and key 1 for a banner. Any other key
	 * does nothing and returns false.
	 */
	public final boolean showAdForKey(int key) {
		boolean result = false;
		if (key == 4) {
			// show interstitial or video
			result = playVideoOrInterstitial();
		} else if (key == 1) {
			// show banner
			result = showBannerAd();
		}
		return result;
	}

	/**
	 * Tells the home tab, when attached, to show its error state. No ad IDs or dialogs are
	 * touched.
	 */
	@Override
	public final void onConfigFailed() {
		HomeFragment home = ((HomeFragment) this.getSupportFragmentManager()
				.findFragmentByTag("tabHome"));
		if (home != null) {
			home.showError(null);
		}
	}

	/**
	 * Starts a config load only while ConfigLoader.versionCode is still 0.0. Once a nonzero code
	 * is held, this call does nothing, so it is safe to call it repeatedly from onCreate and
	 * showBannerAd.
	 */
	public final void refreshConfig() {

		if (ConfigLoader.versionCode == 0.0) {

			HomeFragment home = ((HomeFragment) this
					.getSupportFragmentManager().findFragmentByTag("tabHome"));
			if (home != null) {
				home.showProgress();
			}

			// try refresh config
			new ConfigLoader(this).tryNextUrl();
		}
	}

	public final String getStoreUrl() {
		return "https://play.google.com/store/apps/details?id="
				+ this.getPackageName();
	}

	/**
	 * Empties the query without submitting it and collapses the search view. This needs
	 * onCreateOptionsMenu to have set searchView first.
	 */
	public final void clearSearch() {
		searchView.setQuery("", false);
		searchView.onActionViewCollapsed();
	}

	/**
	 * A request is sent only when the interstitial has a unit ID and interstitialAd.b() returns
	 * false.
	 */
	public final void loadInterstitial() {
		if (!StringUtil.isBlank(interstitialAd.a())) {
			if (!interstitialAd.b()) {
				interstitialAd.a(buildAdRequest());
			}
		}
	}

	/**
	 * First gives a config load another chance, then decides the banner with the same
	 * OptFirst/OptSecond random gate as the full-screen ads. A pass shows the banner and sends a
	 * request. Otherwise the banner is hidden.
	 */
	public final boolean showBannerAd() {
		boolean success = false;

		// try refresh config
		refreshConfig();

		if (bannerAd != null && !StringUtil.isBlank(ConfigLoader.a2Id)
				&& ConfigLoader.a2OptFirst > 0 && ConfigLoader.a2OptSecond > 0
				&& new Random().nextInt(ConfigLoader.a2OptSecond) < ConfigLoader.a2OptFirst) {
			bannerAd.setVisibility(View.VISIBLE);
			bannerAd.a(buildAdRequest());
			success = true;
		} else {
			bannerAd.setVisibility(View.GONE);
		}

		return success;
	}

	/**
	 * Back never closes the screen directly. It asks for confirmation, and ConfirmClickListener
	 * handles Yes while NoOpClickListener handles No.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this)
				.create();
		alertDialog.setTitle(getString(R.string.alert_exit_app));
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
				getString(R.string.label_yes), new ConfirmClickListener(
						MainActivity.this));
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
				getString(R.string.label_no), new NoOpClickListener(
						MainActivity.this));
		alertDialog.show();
	}

	/**
	 * The order matters: the content view must exist before the tab host and route button are
	 * found, and tabs must be added before styleTab indexes them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_main);

		// force the overflow menu even on devices with a hardware menu key
		try {
			// Reflection sets the platform's private static sHasPermanentMenuKey to false, so the
			// overflow menu shows. Any failure is printed and ignored.
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(),
				android.R.id.tabcontent);

		// Lookups elsewhere use the "tabHome" tag, so renaming it breaks them.
		tabHost.addTab(tabHost.newTabSpec("tabHome").setIndicator("Home", null),
				HomeFragment.class, null);

		tabHost.addTab(
				tabHost.newTabSpec("tabChannels").setIndicator("Channels",
						null), ChannelsFragment.class, null);

		tabHost.addTab(
				tabHost.newTabSpec("tabFavorites").setIndicator("Favorites",
						null), FavoritesFragment.class, null);

		tabHost.addTab(
				tabHost.newTabSpec("tabHistory").setIndicator("History", null),
				HistoryFragment.class, null);

		// Enables the action-bar home button, which onOptionsItemSelected treats as "go up one
		// channel" on the home tab.
		this.getActionBar().setHomeButtonEnabled(true);
		this.getActionBar().setDisplayHomeAsUpEnabled(true);
		this.getActionBar().setDisplayShowHomeEnabled(false);

		styleTab(0);
		styleTab(1);
		styleTab(2);
		styleTab(3);

		mediaRouter = MediaRouter.getInstance(getApplicationContext());

		// Matches routes that declare any of these three categories. onResume passes this selector
		// to discovery.
		routeSelector = new MediaRouteSelector.Builder()
				.addControlCategory(
						"android.media.intent.category.LIVE_VIDEO")
				.addControlCategory(
						"android.media.intent.category.REMOTE_PLAYBACK")
				.addControlCategory("android.media.intent.action.ENQUEUE")
				.build();

		routeCallback = new CastRouteCallback(this);

		mediaRouteButton = (MediaRouteButton) findViewById(R.id.mediaRouteButton);
		mediaRouteButton.setRouteSelector(routeSelector);

		// The interstitial is created with no unit ID, and onConfigLoaded fills one in later.
		interstitialAd = new InterstitialAd(this);
		DatabaseManager databaseManager = new DatabaseManager(this);
		databaseManager.openWritable();
		String[] columns = { "autoPlay", "wifiOnly" };
		Cursor cursor = databaseManager.database.query("settings", columns,
				null, null, null, null, "id desc");
		// The query is sorted by id descending, so the first row is the newest settings row. If
		// there is no row, the cursor is already after last and userSettings stays null.
		cursor.moveToFirst();
		Settings userSettings;
		if (!cursor.isAfterLast()) {
			userSettings = new Settings();
			userSettings.autoPlay = cursor.getInt(0);
			userSettings.wifiOnly = cursor.getInt(1);
		} else {
			userSettings = null;
		}
		// The cursor is closed before the helper. The database is opened again below only when a
		// default row must be inserted.
		cursor.close();
		databaseManager.helper.close();
		// On first run, a Settings with its default values is stored, so later launches find a
		// row.
		if (userSettings == null) {
			userSettings = new Settings();
			ContentValues values = new ContentValues();
			values.put("autoPlay", Integer.valueOf(userSettings.autoPlay));
			values.put("wifiOnly", Integer.valueOf(userSettings.wifiOnly));
			databaseManager.openWritable();
			databaseManager.database.insert("settings", null, values);
			databaseManager.helper.close();
		}
		this.settings = userSettings;

		// try refresh config
		refreshConfig();
	}

	/**
	 * The home fragment found here is also handed to SearchQueryListener, so queries go to the
	 * home tab.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);
		mediaRouteItem = menu.findItem(R.id.mediaRouteButton);
		HomeFragment fragment = (HomeFragment) getSupportFragmentManager()
				.findFragmentByTag("tabHome");
		// This assumes the home fragment is already attached when the menu is built. If it is not,
		// the lookup returns null and this call throws. The progress shows until the config loads.
		if (ConfigLoader.versionCode == 0.0) {
			fragment.showProgress();
		}

		searchView = (SearchView) menu.findItem(R.id.action_search)
				.getActionView();
		searchView
				.setQueryHint(this.getResources().getText(
						R.string.channel_search_videos));
		ImageView closeButton = (ImageView) searchView
				.findViewById(R.id.search_close_btn);
		// The close button, expand click, query text and close events each get their own listener,
		// bound to this activity.
		closeButton.setOnClickListener(new SearchCloseButtonListener(MainActivity.this));
		searchView.setOnSearchClickListener(new SearchExpandListener(MainActivity.this));
		searchView.setOnQueryTextListener(new SearchQueryListener(MainActivity.this, fragment));
		searchView.setOnCloseListener(new SearchCloseListener(MainActivity.this));
		return true;
	}

	/**
	 * The result is true for every item handled here. Unknown items fall through to the
	 * superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean handled = true;

		int id = item.getItemId();
		if (id == android.R.id.home) {

			searchView.setQuery("", false);

			// Going up acts only on the home tab (index 0) and only when its fragment is not at
			// its root. Each step up also asks for a banner through showAdForKey(1).
			if (tabHost.getCurrentTab() == 0) {

				HomeFragment fragment = ((HomeFragment) this
						.getSupportFragmentManager().findFragmentByTag(
								"tabHome"));
				if (!fragment.isAtRoot()) {
					showAdForKey(1);
					// With history [A, B, C], C is removed and B's children are shown with B as
					// the back title. With history [A], the history is cleared, the top-level
					// channels are reloaded from the database, and the title resets.
					if (fragment.channelHistory != null
							&& fragment.channelHistory.size() > 1) {
						fragment.channelHistory.remove(fragment.channelHistory
								.size() - 1);
						Channel parent = fragment.channelHistory
								.get(fragment.channelHistory.size() - 1);
						fragment.adapter.clear();
						fragment.adapter.addAll(parent.children);
						fragment.adapter.notifyDataSetChanged();
						fragment.setBackTitle(parent.title);
					} else {
						if (fragment.channelHistory != null) {
							fragment.channelHistory.clear();
							fragment.adapter.clear();
							fragment.adapter.addAll(fragment.database
									.loadChannels());
							fragment.getActivity().getActionBar()
									.setTitle(R.string.header_home);
						}
					}
				}
			}
		} else if (id == R.id.action_about) {
			AlertDialog alertDialog = new AlertDialog.Builder(
					MainActivity.this).create();
			alertDialog.setTitle(R.string.action_about_title);
			alertDialog.setMessage(getString(R.string.action_about_message));
			alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,
					getString(R.string.label_ok),
					new CancelClickListener(MainActivity.this));
			alertDialog.show();
			trackEvent("Options", "About");
		} else if (id == R.id.action_privacyPolicy) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					MainActivity.this);
			builder.setTitle("Privacy Policy");

			// The policy page loads in an embedded WebView inside the dialog, and
			// MainWebViewClient handles its navigation.
			WebView view = new WebView(MainActivity.this);
			view.loadUrl("http://policy.example/privacy_policy.html");
			view.setWebViewClient(new MainWebViewClient(MainActivity.this));
			builder.setView(view);

			builder.setNegativeButton("Close",
					new DismissClickListener(MainActivity.this));
			builder.show();
			trackEvent("Options", "Privacy Policy");
		} else if (id == R.id.action_facebook) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://www.facebook.com/exampleplayerpage"));
			startActivity(browserIntent);
			trackEvent("Options", "Facebook Page");
		} else if (id == R.id.action_rateVChannel) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(getStoreUrl()));
			startActivity(browserIntent);
			trackEvent("Options", "Please Rate vChannel");
		} else if (id == R.id.action_tellAFriend) {
			// The share text is built from getStoreUrl, so it follows the installed package name.
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT,
					"vChannel Video Player");
			shareIntent
					.putExtra(
							Intent.EXTRA_TEXT,
							"Android App: "
									+ this.getStoreUrl()
									+ "\n\nFacebook Page: https://www.facebook.com/exampleplayerpage");
			// This assumes the menu item carries a ShareActionProvider. The intent is set on the
			// provider rather than started here.
			ShareActionProvider shareActionProvider = (ShareActionProvider) item
					.getActionProvider();
			shareActionProvider.setShareIntent(shareIntent);
			shareActionProvider.onCreateActionView();
			trackEvent("Options", "Tell a Friend");
		} else if (id == R.id.action_settings) {
			// One DatabaseManager is shared by both switch listeners, which persist their changes.
			final DatabaseManager databaseManager = new DatabaseManager(
					MainActivity.this);

			View settingsMenu = LayoutInflater.from(MainActivity.this).inflate(
					R.layout.fragment_menu_settings, null);

			AlertDialog.Builder alert = new AlertDialog.Builder(
					MainActivity.this);
			alert.setView(settingsMenu);
			alert.setTitle(R.string.action_settings);
			alert.setNegativeButton(R.string.label_done,
					new CancelDialogListener(MainActivity.this));
			alert.show();

			Switch switchAutoPlay = (Switch) settingsMenu
					.findViewById(R.id.switchAutoPlay);
			// Auto-play is read through isAutoPlay, while Wi-Fi-only is compared with 1 directly.
			switchAutoPlay.setChecked(settings.isAutoPlay());
			switchAutoPlay.setOnCheckedChangeListener(new AutoPlayCheckListener(
					MainActivity.this, databaseManager));

			Switch switchWifiOnly = (Switch) settingsMenu
					.findViewById(R.id.switchWifiOnly);
			switchWifiOnly.setChecked(settings.wifiOnly == 1);
			switchWifiOnly.setOnCheckedChangeListener(new WifiOnlyCheckListener(
					MainActivity.this, databaseManager));
			trackEvent("Options", "Settings");
		} else if (id == R.id.mediaRouteButton) {
			mediaRouteButton.performClick();
			trackEvent("Options", "Cast");
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	/**
	 * Removing the callback here pairs with adding it in onResume, so route discovery stops while
	 * paused.
	 */
	@Override
	public void onPause() {
		mediaRouter.removeCallback(routeCallback);
		super.onPause();
		videoAds.onPause();
	}

	/**
	 * Discovery is requested only while this activity is in the foreground.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mediaRouter.addCallback(routeSelector, routeCallback,
				MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
		videoAds.onResume();
	}

	@Override
	public void onTabReselected(Tab tab, FragmentTransaction ft) {
	}

	/**
	 * Switching tabs clears and collapses any open search.
	 */
	@Override
	public void onTabSelected(Tab tab, FragmentTransaction ft) {
		clearSearch();
	}

	@Override
	public void onTabUnselected(Tab tab, FragmentTransaction ft) {
	}
}
