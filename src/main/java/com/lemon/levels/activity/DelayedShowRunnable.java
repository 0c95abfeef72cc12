/*
 * Shows the feedback dialog and resets the shared counter, but only if the menu is still resumed
 * when the posted task runs; otherwise it does nothing.
 */
package com.lemon.levels.activity;

import com.lemon.levels.dialog.FeedbackDialog;
import com.lemon.levels.share.CounterHelper;

class DelayedShowRunnable implements Runnable {

    final MenuActivity menuActivity;

    DelayedShowRunnable(MenuActivity menuActivity) {
        this.menuActivity = menuActivity;
    }

    @Override
    public void run() {
        if (menuActivity.getResumed()) {
            FeedbackDialog.showFeedbackDialog(menuActivity.getSupportFragmentManager());
            CounterHelper.resetCounter();
        }
    }

}
