/*
 * Animator callback that hides the feedback dialog's first page once a slide finishes or is
 * cancelled, so only the incoming page stays visible.
 */
package com.lemon.levels.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class PageHideListener extends AnimatorListenerAdapter {

    final FeedbackDialog dialog;

    PageHideListener(FeedbackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        dialog.pageOne.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        dialog.pageOne.setVisibility(View.INVISIBLE);
    }
}
