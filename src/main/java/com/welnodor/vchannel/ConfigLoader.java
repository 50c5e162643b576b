package com.welnodor.vchannel;

import android.os.AsyncTask;
import android.util.Log;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Loads the app's config document from the addresses of the config_urls resource, in order, until
 * one answers with a document that parses, and keeps its values in the static fields.
 */
public final class ConfigLoader extends AsyncTask<Void, Void, Boolean> {

	/**
	 * Written last by parse; the other fields may be set even when it is not.
	 */
	public static double versionCode;
	public static String trackingId;
	/**
	 * Each id and its two odds are read from the element of the same name, e.g. <a1 id=".."
	 * opt="3,10"/>.
	 */
	public static String a1Id;
	public static int a1OptFirst;
	public static int a1OptSecond;
	public static String a2Id;
	public static int a2OptFirst;
	public static int a2OptSecond;
	public static String a3Id;
	public static int a3OptFirst;
	public static int a3OptSecond;
	public static String a4Id;
	public static int a4OptFirst;
	public static int a4OptSecond;
	public static String a9Id;
	public static int a9OptFirst;
	public static int a9OptSecond;

	private final ConfigListener listener;
	private final String[] urls;
	/**
	 * Next address to try; it only grows, so each address is tried at most once.
	 */
	private int urlIndex;

	public ConfigLoader(MainActivity activity) {
		this.listener = activity;
		this.urls = activity.getResources().getStringArray(
				R.array.config_urls);
	}

	/**
	 * Starts loading in the background; the listener hears the result on the main thread.
	 */
	public final void tryNextUrl() {
		execute();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// a failure tries the next address
		while (urlIndex < urls.length) {
			// urlIndex moves on before the fetch, so a failed fetch goes on with the next address.
			String body = NetUtil.fetchBody(urls[urlIndex++], null);
			// A body that does not parse also falls through to the next address.
			if (body != null && parse(body)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean loaded) {
		if (loaded) {
			listener.onConfigLoaded();
		} else {
			listener.onConfigFailed();
		}
	}

	/**
	 * One of the ad's odds "first,second"; 0 when missing.
	 */
	private static int odds(Element root, String ad, int index) {
		return StringUtil.getIntToken(NetUtil.getAttribute(
				NetUtil.findChildNode(root, ad), "opt"), ",", index, 0);
	}

	/**
	 * Reads a config document into the fields; false when it does not parse.
	 */
	static boolean parse(String body) {
		try {
			Element root = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder()
					.parse(new InputSource(new StringReader(body)))
					.getDocumentElement();
			// The root must be <config> in any case; another document is refused before any field
			// changes.
			if (!"config".equalsIgnoreCase(root.getNodeName())) {
				return false;
			}
			// Read first: a versionCode that is no number throws here, before any field is
			// written.
			double version = Double.parseDouble(NetUtil.getChildText(root,
					"versionCode"));
			trackingId = NetUtil.getChildText(root, "trackingId");
			a1Id = NetUtil.getAttribute(NetUtil.findChildNode(root, "a1"), "id");
			a1OptFirst = odds(root, "a1", 0);
			a1OptSecond = odds(root, "a1", 1);
			a2Id = NetUtil.getAttribute(NetUtil.findChildNode(root, "a2"), "id");
			a2OptFirst = odds(root, "a2", 0);
			a2OptSecond = odds(root, "a2", 1);
			a3Id = NetUtil.getAttribute(NetUtil.findChildNode(root, "a3"), "id");
			a3OptFirst = odds(root, "a3", 0);
			a3OptSecond = odds(root, "a3", 1);
			a4Id = NetUtil.getAttribute(NetUtil.findChildNode(root, "a4"), "id");
			a4OptFirst = odds(root, "a4", 0);
			a4OptSecond = odds(root, "a4", 1);
			a9Id = NetUtil.getAttribute(NetUtil.findChildNode(root, "a9"), "id");
			a9OptFirst = odds(root, "a9", 0);
			a9OptSecond = odds(root, "a9", 1);
			// Set last, so a half-read document never counts as loaded.
			versionCode = version;
			return true;
		} catch (Exception e) {
			Log.e("ConfigLoader", "error: " + e.getMessage(), e);
			return false;
		}
	}
}
