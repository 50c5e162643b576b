package com.welnodor.vchannel;

import android.webkit.WebViewClient;

/**
 * Keeps the links of the privacy policy page inside its WebView, not in the browser.
 */
final class MainWebViewClient extends WebViewClient
{
  /**
   * Setting any WebViewClient is enough; the base class lets the WebView load each link.
   */
  final MainActivity activity;

  MainWebViewClient(MainActivity mainActivity)
  {
    this.activity = mainActivity;
  }
}
