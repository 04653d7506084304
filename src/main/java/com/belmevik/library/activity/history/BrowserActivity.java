/*
 * Opens the URL from the starting intent in a WebView, and the back key walks back through the
 * page history before it leaves the screen.
 */
package com.belmevik.library.activity.history;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;

/**
 * In-app web page for the URL passed under URL_TAG; links stay in the page.
 */
public class BrowserActivity extends BelmevikActivity {

    public static final String URL_TAG = "url";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        webView = findViewById(R.id.browserWebView);
        // Without a WebViewClient, link taps would be handed to another app; the default client
        // keeps them loading inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(URL_TAG));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }
}
