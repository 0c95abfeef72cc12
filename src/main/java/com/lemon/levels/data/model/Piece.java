/*
 * Immutable pair of a tile value and a tile count, read back through two getters; nothing checks
 * either number's range.
 */
package com.lemon.levels.data.model;

/**
 * A value and how many tiles of it a new board gets.
 */
public class Piece {
    private final int value;
    private final int count;

    public Piece(final int value, final int count) {
        this.value = value;
        this.count = count;
    }

    public int getValue() {
        return value;
    }

    public int getCount() {
        return count;
    }
}
