/*
 * Measures the activity's display and returns only its width in pixels, wrapped in a mutable
 * holder.
 */
package com.lemon.levels.share;

import android.app.Activity;
import android.graphics.Point;

public class ScreenHelper {

    /**
     * Screen size in pixels.
     */
    public static class ScreenSize {
        public int width;
    }

    public static ScreenSize getScreenSize(Activity activity) {
        // getSize fills the Point in place, and its x becomes the width.
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);

        ScreenSize size = new ScreenSize();
        size.width = point.x;
        return size;
    }
}
