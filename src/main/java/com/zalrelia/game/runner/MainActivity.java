/*
 * Gates the game behind privacy consent: without acceptance recorded by PrivacyActivity it hands
 * off to that screen and closes; otherwise it shows a JavaScript-enabled WebView of the bundled
 * index.html and toasts on load errors.
 */
package com.zalrelia.game.runner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public final class MainActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (!PrivacyActivity.hasAccepted(this)) {
      startActivity(new Intent(this, PrivacyActivity.class));
      // Finishing drops this activity from the back stack, and the return skips building the
      // WebView.
      finish();
      return;
    }

    WebView webView = new WebView(this);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Toast.makeText(MainActivity.this, R.string.webview_error, Toast.LENGTH_LONG).show();
      }
    });
    setContentView(webView);
    webView.loadUrl("file:///android_asset/index.html");
  }
}
