/*
 * Checks the feedback counter, held achievements, best-score submission and session reporting
 * against stubs whose Play Games and Analytics calls only log. The assertions count those log
 * lines through logCount. setUp gives each test an activity and a GameHelper that starts signed
 * out and signs in at once.
 */
package com.lemon.levels.share;

import static com.lemon.levels.Host.logCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.example.games.basegameutils.GameHelper;
import com.lemon.levels.data.model.Score;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareRulesTest {

    private Activity activity;
    private GameHelper helper;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).create().get();
        helper = new GameHelper(activity, GameHelper.CLIENT_GAMES);
        // The listener must be set before any sign-in, because the stub helper calls it with no
        // null check.
        helper.setup(new GameHelper.GameHelperListener() {
            @Override
            public void onSignInFailed() {
            }

            @Override
            public void onSignInSucceeded() {
            }
        });
    }


    @Test
    public void theFeedbackCounterCountsFiveLaunchesDownAndStopsAfterAReset() {
        // Five decrements empty the counter, and a sixth leaves it at 0. After a reset, one
        // decrement gives -1, which does not count as empty.
        for (int i = 0; i < 5; i++) {
            assertFalse(CounterHelper.isCounterEmpty());
            CounterHelper.decrementCounter();
        }
        assertTrue(CounterHelper.isCounterEmpty());
        CounterHelper.decrementCounter();
        assertEquals(0, GamePrefs.getCounter(5));

        CounterHelper.resetCounter();
        CounterHelper.decrementCounter();
        assertEquals(-1, GamePrefs.getCounter(5));
        assertFalse(CounterHelper.isCounterEmpty());
    }

    @Test
    public void anAchievementEarnedSignedOutWaitsAndIsSentOnce() {
        GameServices.unlockAchievement(helper, Achievement.SCORE_2000);
        // While signed out, the unlock is held back and nothing is logged.
        assertEquals(0, logCount("Games", "unlock"));

        helper.beginUserInitiatedSignIn();
        GameServices.submitGameResult(helper, new Score());
        GameServices.submitGameResult(helper, new Score());
        GameServices.unlockAchievement(helper, Achievement.SCORE_2000);
        // After sign-in the held unlock is sent once in all, though it was earned twice and
        // results were submitted twice.
        assertEquals(1, logCount("Games", "unlock achievement_score_2000"));
        assertEquals(1, logCount("Games", "unlock"));
    }

    @Test
    public void theBestScoreIsSentOnceUntilAScoreMadeSignedOutClearsTheFlag() {
        Score best = new Score();
        best.setValue(900);
        helper.beginUserInitiatedSignIn();
        GameServices.submitGameResult(helper, best);
        GameServices.submitGameResult(helper, best);
        assertEquals(1, logCount("Games", "submitScore leaderboard_best_score 900"));

        // A score made while signed out clears the submitted flag and sends nothing. So the 900
        // best goes out again after the next sign-in.
        helper.signOut();
        GameServices.submitScore(helper, 950);
        assertFalse(GamePrefs.isBestScoreSubmitted());
        helper.beginUserInitiatedSignIn();
        GameServices.submitGameResult(helper, best);
        assertEquals(2, logCount("Games", "submitScore leaderboard_best_score 900"));
        assertEquals(0, logCount("Games", "950"));
    }

    @Test
    public void aFinishedGameIsReportedOnceAndItsStopReportsNoSession() {
        SessionStats stats = SessionStats.getInstance();
        // The stats object is a singleton, so it is reset first.
        stats.reset();
        stats.onCreate(true);
        stats.addStep();
        stats.finishGame();
        stats.finishGame();
        stats.onStop(activity);
        // Hits are sorted maps, so label comes last before the brace. The single step gives label
        // 1, and the second finishGame adds no hit.
        assertEquals(1, logCount("Tracker", "action=Steps per game, category=Game, label=1}"));
        assertEquals(0, logCount("Tracker", "Session time"));
    }
}
