/*
 * Sends analytics hits, built with the Google Analytics HitBuilders, through the tracker held by
 * App; the public strings are the categories, actions and labels callers pass in. Each send looks
 * the tracker up afresh, so App's instance must already exist.
 */
package com.lemon.levels.share;

import android.text.TextUtils;

import com.google.android.gms.analytics.HitBuilders;
import com.lemon.levels.App;

/**
 * Usual point of analytics calls
 */
public class Analytics {

  /**
   * Screen names; SessionStats uses screenGame as the category for its per-game metric events.
   */
  public static String screenMain = "Main";

  public static String screenMenu = "Menu";

  public static String screenGame = "Game";

  public static String screenFeedback = "Feedback";

  public static String categoryShare = "Share";

  /**
   * Same text as labelSessionDuration. SessionStats sends this one as a timing category and the
   * other as an event action.
   */
  public static String labelSessionTime = "Session time";

  public static String labelGameTime = "Game time";

  public static String categoryTime = "Time";

  public static String labelLeaderboardButton = "Leaderboard btn";

  public static String labelContinueButton = "Continue btn";

  public static String labelNewGameButton = "New Game btn";

  public static String labelHowToPlayButton = "How to Play btn";

  public static String labelSettingsButton = "Settings btn";

  public static String labelSignInButton = "Sign In btn";

  public static String labelSignOutButton = "Sign Out btn";

  public static String labelRateMeButton = "Rate Me btn";

  public static String labelMoreGamesButton = "More Games btn";

  public static String eventGameSessionStarted = "Game Session Started";

  public static String labelShareButton = "Share btn";

  public static String errorShareImage = "Share Image Error";

  public static String dialogLikeDislike = "Like & Dislike dialog";

  public static String dialogRate = "Rate dialog";

  public static String dialogReport = "Report dialog";

  public static String dialogCanceled = "Dialog canceled";

  public static String labelScore = "Score";

  /**
   * Metric names are sent as event actions with the count as the label, for example action "Steps
   * per game" with label 12.
   */
  public static String metricInterstitialPerSession = "Interstitial per session";

  public static String metricStepsPerGame = "Steps per game";

  public static String metricDiamondsPerGame = "Diamonds per game";

  public static String labelSessionDuration = "Session time";

  public static String labelGameDuration = "Game time";

  public static String actionMenu = "menu";

  public static String actionFinish = "finish";

  public static String actionSignedIn = "signed in";

  public static String actionSignedOut = "signed out";

  public static String actionGame = "game";

  public static String actionScore = "score";

  public static String actionLike = "like";

  public static String actionDislike = "dislike";

  public static String actionLater = "later";

  public static String actionRate = "rate";

  public static String actionNotRate = "not rate";

  public static String actionSendReport = "send report";

  public static String actionNotSendReport = "not send report";

  public static void sendException(String description) {
    // TextUtils.isEmpty is true for null as well as an empty string, so neither sends a hit.
    if (!TextUtils.isEmpty(description)) {
      App.getInstance().getTracker().send(new HitBuilders.ExceptionBuilder().
          setDescription(description).build());
    }
  }

  /**
   * The name goes in as the timing category and the value in milliseconds, as SessionStats passes
   * it; no variable or label is set.
   */
  public static void sendTiming(String name, long value) {
    App.getInstance().getTracker().send(new HitBuilders.TimingBuilder().
        setCategory(name).setValue(value).build());
  }

  public static void sendEvent(String category, String action) {
    App.getInstance().getTracker().send(new HitBuilders.EventBuilder().
        setCategory(category).setAction(action).build());
  }

  /**
   * Like sendEvent, but adds a label, which SessionStats uses for counts and formatted durations.
   */
  public static void sendEventWithLabel(String category, String action, String label) {
    App.getInstance().getTracker().send(new HitBuilders.EventBuilder().
        setCategory(category).setAction(action).setLabel(label).build());
  }

}
