/*
 * Fills a 6-by-6 board at random with the preset pieces so that no placed piece joins a
 * same-valued group larger than two cells, and draws a level number weighted by the preset score
 * limits. generate places every piece by repeated random tries, each checked by canPlacePiece,
 * which sums cellStatus over the four neighbors.
 */
package com.lemon.levels.board;

import com.lemon.levels.data.model.Piece;
import com.lemon.levels.data.model.ScoreLevel;

import java.util.Random;

/**
 * Generates new board
 */
public class BoardGenerator {

  private Random levelRandom;

  private Random pieceRandom;

  public BoardGenerator() {
    levelRandom = new Random();
    pieceRandom = new Random();
  }

  /**
   * @return 0 if the cell does not hold the piece, 2 if it also has a matching neighbor
   * other than the excluded direction, 1 otherwise
   */
  private int cellStatus(int[] board, int cellIndex, int piece, int exclude) {
    // Exclude codes are 0 left, 1 right, 2 up and 3 down. Callers pass the direction leading back
    // to the new cell, so that cell is not counted as a match.
    int result = 2;
    if (cellIndex < 0) {
      result = 0;
    } else if (board[cellIndex] != piece) {
      result = 0;
    } else if (exclude != 0
        && GridNeighbor.left(cellIndex, 6) >= 0
        && board[GridNeighbor.left(cellIndex, 6)] == piece) {

    } else if (exclude != 1
        && GridNeighbor.right(cellIndex, 6) >= 0
        && board[GridNeighbor.right(cellIndex, 6)] == piece) {

    } else if (exclude != 2
        && GridNeighbor.up(cellIndex, 6) >= 0
        && board[GridNeighbor.up(cellIndex, 6)] == piece) {

    } else if (exclude != 3
        && GridNeighbor.down(cellIndex, 6) >= 0
        && board[GridNeighbor.down(cellIndex, 6)] == piece) {

    } else {
      result = 1;
    }
    return result;
  }

  private boolean canPlacePiece(int[] board, int index, int value) {
    boolean result = false;
    // the cell being filled counts itself
    int matchCount = 1;
    // Only empty cells qualify. Each matching neighbor adds 1, or 2 if it already has a match of
    // its own. One lone match gives 2 and passes; a match that is already part of a pair gives 3
    // and fails.
    if (board[index] == 0) {
      matchCount += cellStatus(board, GridNeighbor.left(index, 6), value, 1);
      if (matchCount <= 2) {
        matchCount += cellStatus(board, GridNeighbor.right(index, 6), value, 0);
        if (matchCount <= 2) {
          matchCount += cellStatus(board, GridNeighbor.up(index, 6), value, 3);
          if (matchCount <= 2) {
            matchCount += cellStatus(board, GridNeighbor.down(index, 6), value, 2);
            if (matchCount <= 2) {
              result = true;
            }
          }
        }
      }
    }
    return result;
  }

  /**
   * @return new board
   */
  public Board generate() {
    int[] board = new int[6 * 6];
    int total = 0;
    for (Piece piece : Presets.pieces) {
      for (int index = 0; index < piece.getCount(); index++) {
        int position = -1;
        while (position < 0) {
          position = pieceRandom.nextInt(board.length);
          boolean canFillHere = canPlacePiece(board, position, piece.getValue());
          if (!canFillHere) {
            position = -1;
          }
        }
        board[position] = piece.getValue();
        total++;
      }
    }
    return new Board(board, board.length - total);
  }

  /**
   * @return selected random level number
   */
  public int pickLevel() {
    int maxBoardCount = Presets.scoreLevels[Presets.scoreLevels.length - 1].getLimit();
    // Draws from 0 to one below the last limit and takes the first level whose limit is not below
    // the draw. With limits 400 and 470, a draw of 450 gives the second level; the last limit
    // always covers the draw.
    int random = levelRandom.nextInt(maxBoardCount);
    int result = 1;
    for (ScoreLevel value : Presets.scoreLevels) {
      if (random <= value.getLimit()) {
        result = value.getLevel();
        break;
      }
    }
    return result;
  }

}
