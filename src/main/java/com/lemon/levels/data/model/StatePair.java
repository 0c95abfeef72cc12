/*
 * Pair of board states saved as one game snapshot; in GameFieldView, previous holds the live board
 * with its score and next value, and current holds the single undo state or null.
 */
package com.lemon.levels.data.model;

import java.io.Serializable;

public class StatePair implements Serializable, Cloneable {
    private BoardState previous;
    private BoardState current;


    public BoardState getCurrent() {
        return current;
    }

    public void setCurrent(BoardState current) {
        this.current = current;
    }

    public BoardState getPrevious() {
        return previous;
    }

    public void setPrevious(BoardState previous) {
        this.previous = previous;
    }
}
