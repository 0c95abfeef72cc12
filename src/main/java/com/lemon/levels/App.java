/*
 * Sets up the application process: on creation it starts Crashlytics through Fabric, stores itself
 * as a static instance, and builds one Google Analytics tracker that other code reaches through
 * getInstance().getTracker().
 */
package com.lemon.levels;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import io.fabric.sdk.android.Fabric;

public class App extends Application {

    public static boolean signedIn = true;

    private static App instance;

    private GoogleAnalytics analytics;
    private Tracker tracker;

    /**
     * Returns null until onCreate has run, because the field is only assigned there.
     */
    public static App getInstance() {
        return instance;
    }

    private void initAnalytics() {
        analytics = GoogleAnalytics.getInstance(this);
        // Hits are batched and sent every 1800 seconds rather than immediately.
        analytics.setLocalDispatchPeriod(1800);

        String gaKey = getString(R.string.ga_id);

        tracker = analytics.newTracker(gaKey);
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
    }

    public Tracker getTracker() {
        return tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());

        instance = this;

        initAnalytics();
    }
}
