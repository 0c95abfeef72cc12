/*
 * Snapshot of one board position with two counters, serializable for saving; GameFieldView stores
 * its running score through setStep and its next tile value through setScore.
 */
package com.lemon.levels.data.model;

import com.lemon.levels.board.Board;

import java.io.Serializable;

public class BoardState implements Serializable, Cloneable {
  private Board board;
  private int step;
  private int score;

  public Board getBoard() {
    return board;
  }

  public void setStep(int step) {
    this.step = step;
  }

  /**
   * The first call stores a copy; later calls copy into that same Board, so this state never
   * shares the caller's board.
   */
  public void setBoard(final Board board) {
    if (this.board == null) {
      this.board = board.copy();
    } else {
      this.board.copyFrom(board);
    }
  }

  public int getStep() {
    return step;
  }

  public void setScore(final int score) {
    this.score = score;
  }

  public int getScore() {
    return score;
  }

  @Override
  public Object clone() {
    BoardState newState = new BoardState();

    newState.board = board.copy();
    newState.step = step;
    newState.score = score;

    return newState;
  }
}
