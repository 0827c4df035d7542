package com.braterio.Kouvas.analytics;

import android.app.Application;

import com.braterio.Kouvas.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The app's Application; it holds the one Google Analytics tracker that the screens report to.
 */
public class AnalyticsApplication extends Application {

    private Tracker mTracker;

    /**
     * Made on the first call from res/xml/global_tracker.xml, then the same tracker every time.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(R.xml.global_tracker);
        }
        return mTracker;
    }
}
