/*
 * Face of one board cell: hidden at 0 or below, a bonus icon at 10, otherwise the number on a
 * background chosen by value range. A NumTextView and an ImageView are stacked to fill the tile,
 * and setValue switches between them; backgrounds are loaded lazily and cached per tile.
 */
package com.lemon.levels.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lemon.levels.R;

public class TileView extends FrameLayout {
    private int value;
    private TextView text;
    private ImageView bonusImage;

    private Drawable tile1Drawable;
    private Drawable tile2Drawable;
    private Drawable tile3Drawable;

    public TileView(final Context context) {
        super(context);

        init();
    }

    public TileView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public TileView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * The image is added after the text so it draws on top; the final setValue(0) leaves the new
     * tile hidden.
     */
    private void init() {
        text = new NumTextView(getContext());

        int textSize = getResources().getDimensionPixelSize(R.dimen.game_tile_text);

        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(getResources().getColor(R.color.bg_main));

        FrameLayout.LayoutParams textParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(text, textParams);

        bonusImage = new ImageView(getContext());
        bonusImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        bonusImage.setVisibility(View.INVISIBLE);

        FrameLayout.LayoutParams imageParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(bonusImage, imageParams);

        setValue(0);
    }

    /**
     * Reads the value field, so setValue assigns it before calling here. 1–3 give tile1, 4–6
     * tile2, 7–9 tile3; anything else, including the bonus 10, gets no background, leaving only
     * the icon.
     */
    private Drawable pickDrawable() {
        Drawable drawable;

        switch (value) {
            default:
                drawable = null;

                break;
            case 7:
            case 8:
            case 9:
                if (tile3Drawable == null) {
                    tile3Drawable = getResources().getDrawable(R.drawable.tile3);
                }

                drawable = tile3Drawable;

                break;
            case 4:
            case 5:
            case 6:
                if (tile2Drawable == null) {
                    tile2Drawable = getResources().getDrawable(R.drawable.tile2);
                }

                drawable = tile2Drawable;

                break;
            case 1:
            case 2:
            case 3:
                if (tile1Drawable == null) {
                    tile1Drawable = getResources().getDrawable(R.drawable.tile1);
                }

                drawable = tile1Drawable;

                break;
        }

        return drawable;
    }

    private void setBackgroundCompat(final Drawable backgroundDrawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(backgroundDrawable);
        } else {
            //noinspection deprecation
            setBackgroundDrawable(backgroundDrawable);
        }
    }

    public int getValue() {
        return value;
    }

    /**
     * INVISIBLE rather than GONE keeps the tile measured and laid out in its grid slot. Hiding
     * leaves the children as they were; the next positive value reconfigures text, image and
     * background.
     */
    public void setValue(final int value) {
        this.value = value;

        if (value <= 0) {
            setVisibility(View.INVISIBLE);
        } else if (value == 10) {
            setVisibility(View.VISIBLE);
            setBackgroundCompat(pickDrawable());
            bonusImage.setVisibility(View.VISIBLE);
            // The icon replaces the number, and the text is hidden so it cannot show an earlier
            // value.
            bonusImage.setImageResource(R.drawable.ic_bonus);
            text.setVisibility(View.INVISIBLE);
        } else {
            setVisibility(View.VISIBLE);
            setBackgroundCompat(pickDrawable());
            bonusImage.setVisibility(View.INVISIBLE);
            // Resets the image resource so the number branch never keeps the bonus icon.
            bonusImage.setImageResource(0);
            text.setVisibility(View.VISIBLE);
            text.setText(String.valueOf(value));
        }
    }
}
