package com.lemon.levels.board;

/**
 * Neighbor calculator
 */
public class GridNeighbor {

  /**
   * @param index tile index
   * @param boardSize board size
   * @return left neighbor index
   */
  public static int left(int index, int boardSize) {
    // Each method returns -1 when the tile lies on that edge. The grid is square, so boardSize is
    // both the row length and the row count.
    return index % boardSize == 0 ? -1 : index - 1;
  }

  /**
   * @param index tile index
   * @param boardSize board size
   * @return right neighbor index
   */
  public static int right(int index, int boardSize) {
    return (index % boardSize) == (boardSize - 1) ? -1 : index + 1;
  }

  /**
   * @param index tile index
   * @param boardSize board size
   * @return upper neighbor index
   */
  public static int up(int index, int boardSize) {
    return (index / boardSize) == 0 ? -1 : index - boardSize;
  }

  /**
   * @param index tile index
   * @param boardSize board size
   * @return down neighbor index
   */
  public static int down(int index, int boardSize) {
    // With boardSize 6, indexes 30 to 35 form the bottom row, so down(32, 6) is -1 and down(26, 6)
    // is 32.
    return (index / boardSize) == (boardSize - 1) ? -1 : index + boardSize;
  }
}
