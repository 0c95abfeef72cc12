package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Chartboost SDK, which no registry here serves: it shows nothing and logs the
 * more-apps call.
 */
public class Chartboost {

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
    }

    public static void setShouldDisplayLoadingViewForMoreApps(boolean display) {
    }

    public static void setShouldRequestInterstitialsInFirstSession(boolean request) {
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static boolean onBackPressed() {
        // This always gives false, so a back press is never consumed. The SDK returns true when it
        // closes one of its views.
        return false;
    }

    public static void showMoreApps(String location) {
        Log.i("Chartboost", "showMoreApps " + location);
    }
}
