/*
 * Subclass of AutofitTextViewBase that applies the FontLoader font in each of its three
 * constructors, so it gets the shared typeface whether created in code or inflated from XML.
 */
package com.lemon.levels.view;

import android.content.Context;
import android.util.AttributeSet;

public class TrueAutofitTextView extends AutofitTextViewBase {
    public TrueAutofitTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public TrueAutofitTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public TrueAutofitTextView(final Context context) {
        super(context);

        init();
    }

    private void init() {
        FontLoader.applyFont(this);
    }
}
