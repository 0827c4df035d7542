package com.braterio.Kouvas.activities;

import android.webkit.WebSettings;

/**
 * The LiveScore page. "mInitLiveScore" is true on the first open from a main screen: that open
 * loads the scores afresh, without a cached copy; later opens may use the cache.
 */
public class LiveScoreWebViewActivity extends WebViewActivity {

    @Override
    protected int getCacheMode() {
        if (getIntent().getBooleanExtra("mInitLiveScore", false)) {
            return WebSettings.LOAD_NO_CACHE;
        }
        return super.getCacheMode();
    }
}
