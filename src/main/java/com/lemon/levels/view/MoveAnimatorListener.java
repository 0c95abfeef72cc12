/*
 * Bound to one TileView; GameJobsTest relies on it when it checks, after an idle, that the merged
 * cells read 0 and are back at scale 1.
 */
package com.lemon.levels.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once a merged tile has shrunk, whether the animation ended or was cancelled, hides it and sets
 * its scale back to 1, so the view follows the board, which was cleared at once.
 */
class MoveAnimatorListener extends AnimatorListenerAdapter {

    private final TileView tileView;

    MoveAnimatorListener(GameFieldView fieldView, TileView tileView) {
        this.tileView = tileView;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        hideTile();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        hideTile();
    }

    private void hideTile() {
        // Scale goes back to 1 so that a tile later placed in this view appears at full size.
        tileView.setValue(0);
        tileView.setScaleX(1);
        tileView.setScaleY(1);
    }
}
