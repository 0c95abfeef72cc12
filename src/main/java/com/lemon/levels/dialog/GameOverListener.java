/*
 * Callbacks the game-over dialog invokes on its hosting activity.
 */
package com.lemon.levels.dialog;

public interface GameOverListener {
    void onOkClicked();

    void onTopScoresClicked();

    void onShareScore(int newResult);
}
