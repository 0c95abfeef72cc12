/*
 * Result holder returned by LoadGameJob: the saved StatePair, left null when no restore was asked
 * for, plus the loaded Score.
 */
package com.lemon.levels.data.model;

public class GameState {
    private StatePair state;
    private Score score;

    public StatePair getState() {
        return state;
    }

    public void setScore(final Score score) {
        this.score = score;
    }

    public void setState(final StatePair state) {
        this.state = state;
    }

    public Score getScore() {
        return score;
    }
}
