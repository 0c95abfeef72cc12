/*
 * Tracks one game's step, diamond and ad counts and its play time across activity starts and
 * stops, storing counts and accumulated time in GamePrefs and reporting through Analytics.
 * onCreate or onStart opens a session, onStop saves and reports it, and finishGame reports the
 * whole game and clears the stored values. sessionStarted and gameFinished gate these calls; after
 * finishGame, nothing reopens until reset is called.
 */
package com.lemon.levels.share;

import android.app.Activity;

import com.lemon.levels.AppLog;

/**
 * Statistics
 */
public class SessionStats {

  private final static String tag = SessionStats.class.getSimpleName();

  private static long formatLimitMs = 1000 * 60;

  private long sessionStart;

  private long savedGameTime;

  private boolean sessionStarted;

  private boolean gameFinished;

  private int adCount;

  private int diamonds;

  private int steps;

  /**
   * Package-private; getInstance returns the single instance SessionStatsHolder creates when that
   * class is first loaded.
   */
  SessionStats() {
  }

  public static SessionStats getInstance() {
    return SessionStatsHolder.instance;
  }

  private String formatDuration(long duration) {
    // Under a minute, rounds up to the next 10 s; otherwise, to the next minute. For example,
    // 25000 ms gives 30s, 0 gives 10s and 90000 ms gives 2m.
    return duration < formatLimitMs ? (((duration + 10000) / 10000) * 10) + "s" : ((duration + 60000) / 60000) + "m";
  }

  private void saveStats() {
    AppLog.logWithTag(tag, "saveStats");
    GamePrefs.setDiamondsPerGame(diamonds);
    GamePrefs.setStepsPerGame(steps);
    // The stored length adds this session to the time restored from earlier ones, so game time
    // builds up across sessions.
    GamePrefs.setGameLength(savedGameTime + (System.currentTimeMillis() - sessionStart));
  }

  private void restoreStats() {
    AppLog.logWithTag(tag, "restoreStats");
    savedGameTime = GamePrefs.getGameLength();
    diamonds = GamePrefs.getDiamondsPerGame();
    steps = GamePrefs.getStepsPerGame();
  }

  private void clearStats() {
    AppLog.logWithTag(tag, "clearStats");
    GamePrefs.setDiamondsPerGame(0);
    GamePrefs.setStepsPerGame(0);
    GamePrefs.setGameLength(0);
  }

  private void sendGameStats() {
    Analytics.sendEventWithLabel(Analytics.screenGame, Analytics.metricDiamondsPerGame, String.valueOf(diamonds));
    Analytics.sendEventWithLabel(Analytics.screenGame, Analytics.metricStepsPerGame, String.valueOf(steps));
    // Game time includes restored earlier sessions, unlike sendSessionStats, which counts only the
    // current one.
    long gameTime = savedGameTime + (System.currentTimeMillis() - sessionStart);
    Analytics.sendTiming(Analytics.labelGameTime, gameTime);
    Analytics.sendEventWithLabel(Analytics.categoryTime, Analytics.labelGameDuration, formatDuration(gameTime));
    AppLog.logWithTag(tag, "sendGameStats  [ diamonds = " + diamonds + "  steps = " + steps + "  game = " + gameTime + " ms ]");
  }

  private void sendSessionStats() {
    Analytics.sendEventWithLabel(Analytics.screenGame, Analytics.metricInterstitialPerSession, String.valueOf(adCount));
    long sessionTime = System.currentTimeMillis() - sessionStart;
    Analytics.sendTiming(Analytics.labelSessionTime, sessionTime);
    Analytics.sendEventWithLabel(Analytics.categoryTime, Analytics.labelSessionDuration, formatDuration(sessionTime));
    AppLog.logWithTag(tag, "sendSessionStats  [ ad = " + adCount + "  session = " + sessionTime + " ms ]");
  }

  public void onStart(Activity activity) {
    AppLog.logWithTag(tag, "onStart");
    if (!sessionStarted && !gameFinished) {
      AppLog.logWithTag(tag, "onStart : session started");
      reset();
      sessionStarted = true;
      gameFinished = false;
      sessionStart = System.currentTimeMillis();
      adCount = 0;
      // Runs after reset, so the stored counts and time of an unfinished game replace the zeros.
      restoreStats();
    }
  }

  public void onCreate(boolean newGame) {
    AppLog.logWithTag(tag, "onCreate");
    if (!sessionStarted && !gameFinished) {
      AppLog.logWithTag(tag, "onCreate : session started");
      reset();
      sessionStarted = true;
      gameFinished = false;
      sessionStart = System.currentTimeMillis();
      // A new game wipes the stored values; the in-memory ones are already zero from reset.
      if (newGame) {
        clearStats();
      } else {
        restoreStats();
      }
    }
  }

  public void reset() {
    sessionStarted = false;
    gameFinished = false;
    diamonds = 0;
    steps = 0;
    adCount = 0;
    savedGameTime = 0;
    sessionStart = 0;
  }

  public void onStop(Activity activity) {
    AppLog.logWithTag(tag, "onStop");
    // A configuration change such as rotation stops the activity without ending the session.
    if (sessionStarted && !gameFinished && !activity.isChangingConfigurations()) {
      AppLog.logWithTag(tag, "onStop : session stopped");
      sessionStarted = false;
      saveStats();
      sendSessionStats();
    }
  }

  public void finishGame() {
    AppLog.logWithTag(tag, "finishGame");
    if (sessionStarted && !gameFinished) {
      AppLog.logWithTag(tag, "finishGame : game finished");
      sessionStarted = false;
      gameFinished = true;
      // Sends before clearing; clearStats only touches stored values, so the in-memory counts stay
      // until reset.
      sendGameStats();
      clearStats();
    }
  }

  public void addStep() {
    steps++;
  }

  public void addDiamond() {
    diamonds++;
  }

  public void addAd() {
    adCount++;
  }

}
