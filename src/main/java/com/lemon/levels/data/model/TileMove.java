/*
 * Immutable record of a board index and a direction code; the constructor accepts any int, so
 * codes outside 0 to 3 pass unchecked.
 */
package com.lemon.levels.data.model;

/**
 * A merged cell and the direction it shrinks towards: 0 left, 1 right, 2 up, 3 down.
 */
public class TileMove {
    private final int index;
    private final int direction;

    public TileMove(final int index, final int direction) {
        this.index = index;
        this.direction = direction;
    }

    public int getIndex() {
        return index;
    }

    public int getDirection() {
        return direction;
    }
}
