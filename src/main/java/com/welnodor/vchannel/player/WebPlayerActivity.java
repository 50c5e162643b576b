/*
 * Shows a URL passed in the "url" extra in a WebView with JavaScript, app cache, zoom controls and
 * cookies enabled. Links that are followed load inside the same WebView instead of leaving the
 * app. finish tears the WebView down before the activity closes, and the back key goes straight to
 * that teardown.
 */
package com.welnodor.vchannel.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welnodor.vchannel.R;

public class WebPlayerActivity extends Activity {
	private String url;
	private WebView webView;
	
	@Override
    public void finish() {
		// Loading about:blank and clearing both clients stops the page and its callbacks from
		// running on after the activity closes.
		webView.stopLoading();
		webView.clearHistory();
		webView.clearCache(true);
		webView.loadUrl("about:blank");
		webView.freeMemory();
		webView.setWebChromeClient(null);
		webView.setWebViewClient(null);
		webView = null;
		super.finish();
    }
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_web);

		webView = (WebView) this.findViewById(R.id.player_webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSaveFormData(false);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public final boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the URL here keeps every navigation inside this
				// WebView.
				view.loadUrl(url);
				return true;
			}
		});

		// The sync manager must exist before cookies are enabled and synced.
		CookieSyncManager.createInstance(webView.getContext());
		CookieManager.getInstance().setAcceptCookie(true);
		CookieSyncManager.getInstance().sync();
		
		// With no extras, nothing is loaded and the view stays blank.
		if (getIntent() != null && getIntent().getExtras() != null) {
			url = getIntent().getExtras().getString("url");
			webView.loadUrl(url);
	    }
	}
}
