package com.lemon.levels.share;

/**
 * Statistics holder. initialization on demand
 */
class SessionStatsHolder {
  /**
   * The JVM initializes this class on first use by getInstance, which creates the instance once
   * and thread-safely.
   */
  static SessionStats instance = new SessionStats();
}
