/*
 * Six void callbacks that the board view invokes on its host; two take a score argument and one
 * takes a value to show.
 */
package com.lemon.levels.view;

/**
 * Implemented by the screen that hosts GameFieldView, which calls it as the game goes on.
 */
public interface GameFieldListener {
    void updateScore(int newScore);

    void onGameOver(int newScore);

    void showNextValue(int value);

    void onMoveApplied();

    void onCrystalCounterUpdated();

    void onAdTimerCheck();
}
