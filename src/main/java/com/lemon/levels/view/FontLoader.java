/*
 * Caches one Typeface in static fields: the first getTypeface call reads the asset, later calls
 * return the cached result, and applyFont sets that font on a view.
 */
package com.lemon.levels.view;

import android.graphics.Typeface;
import android.widget.TextView;

import com.lemon.levels.App;
import com.lemon.levels.AppLog;

/**
 * Loads the game's font from the assets once and hands it to the views that show text.
 */
public class FontLoader {

    private static Typeface typeface;
    private static boolean loaded;

    /**
     * @return the game's font, or null when it could not be loaded
     */
    public static Typeface getTypeface() {
        if (!loaded) {
            // Set before the attempt, so a failed load is not retried and every later call returns
            // null at once.
            loaded = true;
            try {
                typeface = Typeface.createFromAsset(App.getInstance().getAssets(), "fonts/main.ttf");
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }
        return typeface;
    }

    public static void applyFont(TextView view) {
        Typeface face = getTypeface();
        if (face != null) {
            view.setTypeface(face);
        }
    }
}
