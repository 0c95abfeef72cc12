/*
 * Immutable pair of a level and a limit, fixed in the constructor; no ordering or range between
 * levels is checked here.
 */
package com.lemon.levels.data.model;

/**
 * A next value and the upper limit of the draws that pick it.
 */
public class ScoreLevel {
    private final int level;
    private final int limit;

    public ScoreLevel(final int level, final int limit) {
        this.level = level;
        this.limit = limit;
    }

    public int getLevel() {
        return level;
    }

    public int getLimit() {
        return limit;
    }
}
