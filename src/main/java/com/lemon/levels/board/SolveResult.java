/*
 * Carries what MoveSolver.solve found: the recorded steps, the score, the final value and whether
 * any step passed.
 */
package com.lemon.levels.board;

import android.util.Pair;

import com.lemon.levels.data.model.TileMove;

import java.util.List;

/**
 * Contains information about solution
 */
public class SolveResult {

  /**
   * One pair per step: first holds the direct neighbors of the start cell, second the further
   * matches beyond them.
   */
  private List<Pair<List<TileMove>, List<TileMove>>> moves;

  /**
   * Defaults to false; solve sets it true only when moves is non-empty.
   */
  private boolean solved;

  private int pieceValue;

  private int score;

  public int getPieceValue() {
    return pieceValue;
  }

  public void setPieceValue(int pieceValue) {
    this.pieceValue = pieceValue;
  }

  public void setMoves(List<Pair<List<TileMove>, List<TileMove>>> moves) {
    this.moves = moves;
  }

  public void setSolved(boolean solved) {
    this.solved = solved;
  }

  public List<Pair<List<TileMove>, List<TileMove>>> getMoves() {
    return moves;
  }

  public void setScore(int score) {
    this.score = score;
  }

  /**
   * @return true if can be solved
   */
  public boolean isSolved() {
    return solved;
  }

  public int getScore() {
    return score;
  }
}
