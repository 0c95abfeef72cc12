/*
 * Preview of the next value made of two stacked NumTextViews. When the value changes between two
 * positive numbers, oldText keeps showing the previous number while newText, holding the new one,
 * slides down over it from one height above. Each label's background depends on the value range,
 * with drawables loaded once and cached per label.
 */
package com.lemon.levels.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lemon.levels.R;

public class StepPreview extends RelativeLayout {
    TextView newText;
    private TextView oldText;
    private int value;
    /**
     * Separate caches for the two labels, so they never share one Drawable instance and its bounds
     * while showing the same range.
     */
    private Drawable[] oldDrawables = new Drawable[3];
    private Drawable[] newDrawables = new Drawable[3];
    private Animator animator;

    public StepPreview(final Context context) {
        super(context);

        init();
    }

    public StepPreview(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public StepPreview(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    /**
     * Values 1–3 map to slot 0 and tile1, 4–6 to slot 1 and tile2, and anything else, including 7
     * and above, to slot 2 and tile3, so a drawable is always returned. Each drawable is loaded on
     * first use. Example: 5 uses slot 1.
     */
    private Drawable pickDrawable(final int value, final Drawable[] drawables) {
        Drawable drawable;

        switch (value) {
            default:
                if (drawables[2] == null) {
                    drawables[2] = getResources().getDrawable(R.drawable.tile3);
                }

                drawable = drawables[2];

                break;
            case 4:
            case 5:
            case 6:
                if (drawables[1] == null) {
                    drawables[1] = getResources().getDrawable(R.drawable.tile2);
                }

                drawable = drawables[1];

                break;
            case 1:
            case 2:
            case 3:
                if (drawables[0] == null) {
                    drawables[0] = getResources().getDrawable(R.drawable.tile1);
                }

                drawable = drawables[0];

                break;
        }

        return drawable;
    }

    /**
     * oldText is added first so newText draws above it; both fill the view at the same spot. The
     * final setValue(0) hides both, since value is already 0.
     */
    private void init() {
        oldText = new NumTextView(getContext());

        int textSize = getResources().getDimensionPixelSize(R.dimen.game_preview_text);
        oldText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        oldText.setGravity(Gravity.CENTER);
        oldText.setTextColor(getResources().getColor(R.color.button_text));

        RelativeLayout.LayoutParams params;
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(this.oldText, params);

        newText = new NumTextView(getContext());
        newText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        newText.setGravity(Gravity.CENTER);
        newText.setTextColor(getResources().getColor(R.color.button_text));

        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(this.newText, params);

        setValue(0);
    }

    /**
     * setBackground exists from API 16; older versions use the deprecated equivalent.
     */
    private void setBackgroundCompat(final View view, final Drawable backgroundDrawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(backgroundDrawable);
        } else {
            //noinspection deprecation
            view.setBackgroundDrawable(backgroundDrawable);
        }
    }

    /**
     * A running slide is ended first so its end value cannot override the new start offset.
     * newText starts one measured height above and moves to 0 in 200 ms; before the first measure
     * that height is 0 and nothing visibly slides.
     */
    private void animateSlide() {
        if (animator != null && animator.isRunning()) {
            animator.end();
        }

        newText.setTranslationY(-newText.getMeasuredHeight());

        animator = ObjectAnimator.ofFloat(newText, View.TRANSLATION_Y, 0);
        animator.setInterpolator(new FastOutSlowInInterpolator());
        animator.setDuration(200);
        animator.addListener(new PreviewAnimatorListener(this));
        animator.start();
    }

    public int getValue() {
        return value;
    }

    /**
     * A value of 0 or below hides both labels; going from 0 to a positive value shows newText
     * without animation; a change between positive values puts the old number in oldText and
     * slides newText in; the same value again does nothing. Example: 3 then 5 puts 3 on tile1 in
     * oldText and slides 5 on tile2 in newText.
     */
    public void setValue(final int value) {
        int previous = this.value;
        this.value = value;

        if (value > 0) {
            if (previous == 0) {
                newText.setVisibility(VISIBLE);
                newText.setText(String.valueOf(this.value));
                setBackgroundCompat(newText, pickDrawable(this.value, newDrawables));
            } else if (previous != this.value) {
                if (previous > 0) {
                    oldText.setVisibility(VISIBLE);
                    oldText.setText(String.valueOf(previous));
                    setBackgroundCompat(oldText, pickDrawable(previous, oldDrawables));
                }

                newText.setVisibility(VISIBLE);
                newText.setText(String.valueOf(this.value));
                setBackgroundCompat(newText, pickDrawable(this.value, newDrawables));
                animateSlide();
            }
        } else {
            newText.setVisibility(INVISIBLE);
            oldText.setVisibility(INVISIBLE);
        }
    }
}
