package com.lemon.levels.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.lemon.levels.App;

/**
 * Utility helper for data persisting
 */
public class GamePrefs {

  /**
   * @param counter counter value
   */
  public static void setCounter(int counter) {
    // commit writes synchronously on the calling thread. Stored keys, "glenght" included, must
    // stay unchanged, or saved values read back as defaults.
    getPrefs().edit().putInt("fc", counter).commit();
  }

  /**
   * Game duration length
   *
   * @param ms game duration
   */
  public static void setGameLength(long ms) {
    getPrefs().edit().putLong("glenght", ms).commit();
  }

  /**
   * Auto sign-in to Google Play Services
   *
   * @param autoSignIn is need sign-in
   */
  public static void setAutoSignIn(boolean autoSignIn) {
    getPrefs().edit().putBoolean("asi", autoSignIn).commit();
  }

  public static boolean isAutoSignIn() {
    // Auto sign-in is on until set otherwise.
    return getPrefs().getBoolean("asi", true);
  }

  /**
   * @return counter value
   */
  public static int getCounter(int defValue) {
    // The default comes from the caller; CounterHelper passes 5.
    return getPrefs().getInt("fc", defValue);
  }

  public static void setBestScoreSubmitted(boolean submitted) {
    getPrefs().edit().putBoolean("ibss", submitted).commit();
  }

  /**
   * Indicates score submission
   *
   * @return true if best score submitted to Google Play Services
   */
  public static boolean isBestScoreSubmitted() {
    // Defaults to false, so the first signed-in result sends the best score.
    return getPrefs().getBoolean("ibss", false);
  }

  public static int getDiamondsPerGame() {
    return getPrefs().getInt("dpgame", 0);
  }

  public static void setDiamondsPerGame(int count) {
    getPrefs().edit().putInt("dpgame", count).commit();
  }

  public static int getStepsPerGame() {
    return getPrefs().getInt("spgame", 0);
  }

  public static void setStepsPerGame(int count) {
    getPrefs().edit().putInt("spgame", count).commit();
  }

  public static long getGameLength() {
    return getPrefs().getLong("glenght", 0);
  }

  public static void setCrystalCount(int count) {
    getPrefs().edit().putInt("crycou", count).commit();
  }

  public static int getCrystalCount() {
    return getPrefs().getInt("crycou", 0);
  }

  private static SharedPreferences getPrefs() {
    // All values here share the "conf" file. Achievement states are kept in the "plays" file used
    // by GameServices.
    return App.getInstance().getSharedPreferences("conf", Context.MODE_PRIVATE);
  }
}
