/*
 * Button that applies the FontLoader font in each constructor, giving buttons the same typeface as
 * NumTextView labels whether created in code or inflated from a layout.
 */
package com.lemon.levels.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class TrueButton extends Button {
    public TrueButton(final Context context) {
        super(context);

        init();
    }

    public TrueButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public TrueButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        FontLoader.applyFont(this);
    }
}
