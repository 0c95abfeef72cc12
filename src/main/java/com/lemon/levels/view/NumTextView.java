/*
 * TextView that applies the FontLoader font in every constructor, so instances created in code and
 * those inflated from layout XML both get it; StepPreview, TileView and the bonus toast build
 * their labels from it.
 */
package com.lemon.levels.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class NumTextView extends TextView {
    public NumTextView(final Context context) {
        super(context);

        init();
    }

    public NumTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public NumTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        FontLoader.applyFont(this);
    }
}
