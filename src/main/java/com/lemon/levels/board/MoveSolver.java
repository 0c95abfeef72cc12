/*
 * Works out a chain of merges from one cell. It gathers the same-valued neighbors of firstIndex
 * plus one further match beyond each; while at least two are found, it records them, adds to the
 * score and retries with the next value, up to 9. The board array is only read.
 */
package com.lemon.levels.board;

import android.util.Pair;

import com.lemon.levels.data.model.TileMove;

import java.util.LinkedList;
import java.util.List;

/**
 * Solves board
 */
public class MoveSolver {

  /**
   * Adds the cell to the first list if it holds the piece, and one further matching
   * neighbor of it to the second list
   */
  private void collectMoves(int[] board, int index, int piece, int dir,
                            Pair<List<TileMove>, List<TileMove>> dest) {
    // dir is the direction from this cell back to firstIndex and is skipped, so the origin is
    // never picked. At most one further neighbor is added, checked left, right, up, then down,
    // with the direction pointing back to this cell.
    if (index >= 0 && board[index] == piece) {
      dest.first.add(new TileMove(index, dir));
      if (dir != 0
          && GridNeighbor.left(index, 6) >= 0
          && board[GridNeighbor.left(index, 6)] == piece) {
        dest.second.add(new TileMove(GridNeighbor.left(index, 6), 1));
      } else if (dir != 1
          && GridNeighbor.right(index, 6) >= 0
          && board[GridNeighbor.right(index, 6)] == piece) {
        dest.second.add(new TileMove(GridNeighbor.right(index, 6), 0));
      } else if (dir != 2
          && GridNeighbor.up(index, 6) >= 0
          && board[GridNeighbor.up(index, 6)] == piece) {
        dest.second.add(new TileMove(GridNeighbor.up(index, 6), 3));
      } else if (dir != 3
          && GridNeighbor.down(index, 6) >= 0
          && board[GridNeighbor.down(index, 6)] == piece) {
        dest.second.add(new TileMove(GridNeighbor.down(index, 6), 2));
      }
    }
  }

  /**
   * Propose next move
   *
   * @param board board
   * @param firstIndex  first cell index
   * @param piece piece in first cell
   * @return SolveResult object. Can be solved or not
   */
  public SolveResult solve(int[] board, int firstIndex, int piece) {
    SolveResult result = new SolveResult();
    // Value 10 returns unsolved at once, leaving moves null and score 0.
    if (piece == 10) {
      result.setSolved(false);
      result.setPieceValue(piece);
    } else {
      int score = 0;
      List<Pair<List<TileMove>, List<TileMove>>> moves = new LinkedList<>();
      boolean finish = false;
      while (!finish) {
        Pair<List<TileMove>, List<TileMove>> levelMoves = new Pair<>(new LinkedList<>(), new LinkedList<>());
        collectMoves(board, GridNeighbor.left(firstIndex, 6), piece, 1, levelMoves);
        collectMoves(board, GridNeighbor.right(firstIndex, 6), piece, 0, levelMoves);
        collectMoves(board, GridNeighbor.up(firstIndex, 6), piece, 3, levelMoves);
        collectMoves(board, GridNeighbor.down(firstIndex, 6), piece, 2, levelMoves);
        if (levelMoves.first.size() + levelMoves.second.size() >= 2) {
          moves.add(levelMoves);
          // A step scores its value times the cells involved. For example, value 3 with two
          // neighbors and no further matches adds 3 * 3 = 9.
          score += piece * (1 + levelMoves.first.size() + levelMoves.second.size());
          piece++;
          if (piece > 9) {
            finish = true;
          }
        } else {
          finish = true;
        }
      }
      result.setMoves(moves);
      // pieceValue ends one above the last recorded step's value, or unchanged if no step passed,
      // in which case solved stays false.
      result.setPieceValue(piece);
      result.setScore(score);
      if (!moves.isEmpty()) {
        result.setSolved(true);
      }
    }
    return result;
  }
}
