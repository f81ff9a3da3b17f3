/*
 * Stand-in for the analytics tracker, which is not available here: it sends nothing and only logs
 * each page it is given.
 */
package com.google.android.apps.analytics;

import android.util.Log;

public class GoogleAnalyticsTracker {

    public void trackPageView(String page) {
        Log.i("Tracker", "page " + page);
    }
}
