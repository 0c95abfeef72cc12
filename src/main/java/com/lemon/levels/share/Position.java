package com.lemon.levels.share;

/**
 * Grid position.
 */
public class Position {

  /**
   * Row position
   */
  public int row;

  /**
   * Column position
   */
  public int column;

}
