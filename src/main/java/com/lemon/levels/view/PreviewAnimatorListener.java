/*
 * Holds a StepPreview and touches only its newText field, so that field must stay reachable from
 * this package.
 */
package com.lemon.levels.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Leaves the new preview text in place, whether the slide ended or was cancelled.
 */
class PreviewAnimatorListener extends AnimatorListenerAdapter {

    private final StepPreview preview;

    PreviewAnimatorListener(StepPreview preview) {
        this.preview = preview;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // A cancelled slide would otherwise leave the text part-way offset; 0 returns it to its
        // laid-out position.
        preview.newText.setTranslationY(0);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        preview.newText.setTranslationY(0);
    }
}
