/*
 * Static logging helpers in which only log writes anything, sending debug output under the tag
 * "Levels".
 */
package com.lemon.levels;

import android.util.Log;

public class AppLog {

    public static void log(String message) {
        Log.d("Levels", message);
    }

    // the remaining log methods are no-ops
    public static void logWithTag(String tag, String message) {
    }

    public static void logException(Throwable e) {
    }

    public static void logInfo(String message) {
    }
}
