/*
 * Builds per-name strings from the device's ANDROID_ID, read through App.getInstance(); for the
 * name "score" the result is that id, a colon, then "score".
 */
package com.lemon.levels.share;

import android.provider.Settings;

import com.lemon.levels.App;

public class KeyProvider {

    /**
     * A secret bound to this device: its ANDROID_ID joined with the name, so each name gives its
     * own secret and no key is written into the code.
     */
    public static String getSecret(String name) {
        String deviceId = Settings.Secure.getString(App.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        return deviceId + ":" + name;
    }
}
