package com.lemon.levels.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;
import com.lemon.levels.App;
import com.lemon.levels.AppLog;
import com.lemon.levels.R;
import com.lemon.levels.data.model.Score;

/**
 * Utility class used to interact with Google Play Games achievements and leaderboards
 */
public class GameServices {

  private static SharedPreferences getPrefs() {
    // Achievement states live in their own "plays" file, separate from the "conf" file of
    // GamePrefs.
    return App.getInstance().getSharedPreferences("plays", Context.MODE_PRIVATE);
  }

  /**
   * Checks if some achievements are unlocked locally and submit it to GPGS
   */
  private static void unlockPendingAchievements(GameHelper gameHelper) {
    for (Achievement achievement : Achievement.values()) {
      // Each key holds a state: 0 not earned, 1 earned while signed out and waiting, 2 sent. Only
      // waiting entries are sent here.
      int state = getPrefs().getInt(achievement.achievementKey, 0);
      if (state == 1) {
        // The string behind idResId is passed as the achievement id.
        Games.Achievements.unlock(gameHelper.getApiClient(), App.getInstance().getString(achievement.idResId));
        // apply writes in the background, unlike the commit calls in GamePrefs.
        getPrefs().edit().putInt(achievement.achievementKey, 2).apply();
        AppLog.logInfo("Achievement is submitted");
      }
    }
  }

  /**
   * Submits score to Google Play Games
   */
  public static void submitScore(GameHelper gameHelper, int score) {
    if (gameHelper.isSignedIn()) {
      String leaderboardId = App.getInstance().getString(R.string.google_play_games_leaderboard_id);
      Games.Leaderboards.submitScore(gameHelper.getApiClient(), leaderboardId, score);
      GamePrefs.setBestScoreSubmitted(true);
      AppLog.logInfo("Score is submitted");
    } else {
      // Clearing the flag makes submitGameResult send the best score on the next signed-in result.
      GamePrefs.setBestScoreSubmitted(false);
    }
  }

  /**
   * Unlocks an achievement to GPGS
   */
  public static void unlockAchievement(GameHelper gameHelper, Achievement achievement) {
    int state = getPrefs().getInt(achievement.achievementKey, 0);
    // An achievement already earned is never sent twice. When signed out, state 1 is stored for
    // unlockPendingAchievements to send later.
    if (state == 0) {
      if (gameHelper.isSignedIn()) {
        Games.Achievements.unlock(gameHelper.getApiClient(), App.getInstance().getString(achievement.idResId));
        getPrefs().edit().putInt(achievement.achievementKey, 2).apply();
        AppLog.logInfo("Achievement is submitted");
      } else {
        getPrefs().edit().putInt(achievement.achievementKey, 1).apply();
        AppLog.logInfo("Achievement is unlocked");
      }
    }
  }

  /**
   * Submit game achievements and score if user is signed to Google Play Games
   *
   * @param score score of the last game
   */
  public static void submitGameResult(GameHelper gameHelper, Score score) {
    // When signed out, nothing is sent and the pending states remain for a later call.
    if (gameHelper.isSignedIn()) {
      submitBestScore(gameHelper, score);
      unlockPendingAchievements(gameHelper);
    }
  }

  /**
   * Submits best score to GPGS
   */
  private static void submitBestScore(GameHelper gameHelper, Score score) {
    // A null score sends nothing. The flag blocks a second send until submitScore clears it while
    // signed out.
    if (score != null && !GamePrefs.isBestScoreSubmitted()) {
      String leaderboardId = App.getInstance().getString(R.string.google_play_games_leaderboard_id);
      Games.Leaderboards.submitScore(gameHelper.getApiClient(), leaderboardId, score.getValue());
      GamePrefs.setBestScoreSubmitted(true);
      AppLog.logInfo("Score is submitted");
    }
  }

}
