/*
 * Holds a game board as a flat int array plus a count of cells still to fill, which setCell keeps
 * in step. copy and copyFrom build independent arrays, while the constructor and getCells share
 * the caller's array.
 */
package com.lemon.levels.board;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Game board
 */
public class Board implements Serializable {

  private int[] cells;

  private int remaining;

  public Board(int[] cells, int remaining) {
    this.cells = cells;
    this.remaining = remaining;
    if (this.cells == null || this.remaining < 0) {
      throw new IllegalArgumentException();
    }
  }

  public int getCell(int index) {
    return cells[index];
  }

  public Board copy() {
    int[] newCells = Arrays.copyOf(cells, cells.length);
    return new Board(newCells, remaining);
  }

  /**
   * Sets cell state
   *
   * @param index cell index
   * @param state cell state
   */
  public void setCell(int index, int state) {
    int oldState = cells[index];
    cells[index] = state;
    // Only a 0-to-filled change lowers the count, and only a filled-to-0 change raises it; state
    // 10 is never counted. For example, with remaining 5, setting an empty cell to 4 gives 4, but
    // setting it to 10 leaves 5.
    if ((oldState == 0 && state != 0) && (state != 10)) {
      remaining--;
    } else if ((oldState != 0 && oldState != 10) && state == 0) {
      remaining++;
    }
  }

  public void copyFrom(Board board) {
    this.cells = Arrays.copyOf(board.getCells(), board.getSize());
    this.remaining = board.getRemaining();
  }

  public int getRemaining() {
    return remaining;
  }

  /**
   * Checks whether the board has no empty cells left
   *
   * @return board state
   */
  public boolean isComplete() {
    return remaining == 0;
  }

  public int getSize() {
    return cells.length;
  }

  public int[] getCells() {
    return cells;
  }
}
