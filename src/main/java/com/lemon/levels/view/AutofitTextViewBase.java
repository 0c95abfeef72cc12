/*
 * TextView subclass whose three constructors all finish by calling init, which turns on uniform
 * text autosizing with the platform's default bounds.
 */
package com.lemon.levels.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that shrinks its text to fit its size, where the platform can (API 26 and up).
 */
public class AutofitTextViewBase extends TextView {
    public AutofitTextViewBase(final Context context) {
        super(context);

        init();
    }

    public AutofitTextViewBase(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public AutofitTextViewBase(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        // Below API 26 the text keeps the size from its attributes; the guard avoids calling a
        // method that older platforms lack.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setAutoSizeTextTypeWithDefaults(AUTO_SIZE_TEXT_TYPE_UNIFORM);
        }
    }
}
