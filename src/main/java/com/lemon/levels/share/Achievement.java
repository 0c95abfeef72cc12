/*
 * Links each achievement's id string resource to the preferences key GameServices uses to track it
 * as not unlocked (0), unlocked locally (1) or sent (2).
 */
package com.lemon.levels.share;

import com.lemon.levels.R;

/**
 * Achievement resources mapping
 */
public enum Achievement {
  CRYSTAL(R.string.achievement_crystal_1, "crystal_1"),
  CRYSTAL_5(R.string.achievement_crystal_5, "crystal_5"),
  CRYSTAL_10(R.string.achievement_crystal_10, "crystal_10"),
  SCORE_1000(R.string.achievement_score_1000, "score_1000"),
  SCORE_2000(R.string.achievement_score_2000, "score_2000"),
  SCORE_3000(R.string.achievement_score_3000, "score_3000"),
  SCORE_4000(R.string.achievement_score_4000, "score_4000"),
  SCORE_5000(R.string.achievement_score_5000, "score_5000"),
  SCORE_10000(R.string.achievement_score_10000, "score_10000");

  /**
   * Resolved through getString and passed as the Play Games achievement id.
   */
  public int idResId;

  public String achievementKey;

  Achievement(int idResId, String achievementKey) {
    this.idResId = idResId;
    this.achievementKey = achievementKey;
  }
}
