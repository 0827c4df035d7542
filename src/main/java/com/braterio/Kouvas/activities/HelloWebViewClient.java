/*
 * Keeps each link the page follows inside the same WebView and shows the given progress bar only
 * while a page is loading.
 */
package com.braterio.Kouvas.activities;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

class HelloWebViewClient extends WebViewClient {
    private static final String TAG = "HelloWebViewClient";
    private final ProgressBar mProgressBar;

    HelloWebViewClient(ProgressBar progressBar) {
        mProgressBar = progressBar;
    }

    /**
     * Loading the URL here and returning true keeps the link out of the system browser.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mProgressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // GONE rather than INVISIBLE also frees the bar's space in the layout.
        mProgressBar.setVisibility(View.GONE);
        super.onPageFinished(view, url);
    }
}
