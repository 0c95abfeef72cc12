/*
 * Holds the fixed piece set used by BoardGenerator.generate and the level limits used by
 * pickLevel. The last limit bounds that method's random draw, and the entry order drives its
 * first-match scan.
 */
package com.lemon.levels.board;

import com.lemon.levels.data.model.Piece;
import com.lemon.levels.data.model.ScoreLevel;

/**
 * Presets for pieces, levels
 */

public class Presets {

  public static final Piece[] pieces = {
      new Piece(1, 6), new Piece(2, 6), new Piece(3, 4),
      new Piece(4, 4), new Piece(5, 3), new Piece(6, 2)
  };

  public static final ScoreLevel[] scoreLevels = {
      new ScoreLevel(1, 400), new ScoreLevel(2, 470),
      new ScoreLevel(3, 540), new ScoreLevel(4, 580),
      new ScoreLevel(5, 600), new ScoreLevel(6, 610),
      new ScoreLevel(7, 615), new ScoreLevel(8, 617),
      new ScoreLevel(9, 619)
  };
}
