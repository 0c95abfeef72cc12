/*
 * Robolectric tests that drive GameActivity from saved or fresh games: each test gets a Host from
 * setUp with App.signedIn set, starts screens through launch or from MenuActivity's intents, taps
 * cells by index on a board six cells wide with 36 cells, and checks tiles, score text, preview,
 * dialogs, captured log lines and GameActivity.showAdAfter. tearDown closes the host, so every
 * started activity is destroyed between tests.
 */
package com.lemon.levels.activity;

import static com.lemon.levels.Host.idle;
import static com.lemon.levels.Host.logged;
import static com.lemon.levels.Host.tap;
import static com.lemon.levels.Host.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lemon.levels.App;
import com.lemon.levels.Host;
import com.lemon.levels.R;
import com.lemon.levels.data.ScoreRepository;
import com.lemon.levels.share.GamePrefs;
import com.lemon.levels.view.GameFieldView;
import com.lemon.levels.view.StepPreview;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

    private Host host;

    @Before
    public void setUp() {
        host = new Host();
        App.signedIn = true;
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** The game screen as the menu starts it, once its game has loaded. */
    private ActivityController<GameActivity> launch(boolean continueGame) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class);
        // This is the extra key that the menu's buttons put on the intent, as the new-game test
        // reads back; true resumes the game stored through Host.saveGame.
        intent.putExtra("com.lemon.levels.continue_game", continueGame);
        ActivityController<GameActivity> controller = host.start(GameActivity.class, intent);
        // A visible score view is the sign used here that the game has finished loading.
        loaded(controller.get());
        return controller;
    }

    private GameActivity start(boolean continueGame) {
        return launch(continueGame).get();
    }

    private static GameActivity loaded(GameActivity game) {
        View score = game.findViewById(R.id.score);
        Host.await(() -> score.getVisibility() == View.VISIBLE);
        return game;
    }

    /** A saved game whose cell 7 merges with the 1s at cells 1 and 6 when the next 1 lands. */
    private GameActivity twoOnesBesideCell7() {
        // On the six-wide board, cell 7 is row 1, column 1, with cell 1 above it and cell 6 to its
        // left.
        int[] cells = new int[36];
        cells[1] = 1;
        cells[6] = 1;
        // Score 0 and next value 1, so the next tap places a 1.
        Host.saveGame(cells, 0, 1);
        return start(true);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }


    @Test
    public void newGameFromTheMenuDealsTwentyFiveTiles() {
        MenuActivity menu = host.start(MenuActivity.class, new Intent()).get();
        // Robolectric only records started activities, so the game screen is started here from the
        // captured intent, which must carry continue_game false.
        menu.findViewById(R.id.new_game_btn).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertFalse(next.getBooleanExtra("com.lemon.levels.continue_game", false));

        GameActivity game = loaded(host.start(GameActivity.class, next).get());
        View field = game.findViewById(R.id.game_field);
        int tiles = 0;
        for (int i = 0; i < 36; i++) {
            tiles += tile(field, i) > 0 ? 1 : 0;
        }
        assertEquals(25, tiles);
        assertEquals("0", text(game, R.id.score));
        int preview = ((StepPreview) game.findViewById(R.id.next_value)).getValue();
        assertTrue(preview >= 1 && preview <= 9);
    }

    @Test
    public void aTapMergesLinkedEqualValuesAtTheTappedCell() {
        GameActivity game = twoOnesBesideCell7();
        View field = game.findViewById(R.id.game_field);

        // Placing the 1 at cell 7 links it with the 1s above and to the left, three in all.
        tap(field, 7);

        assertEquals(2, tile(field, 7));
        // Three 1s merge into a 2 and add 3, which fits the score gaining the sum of the merged
        // values; the nines test gets 27 the same way.
        assertEquals("3", text(game, R.id.score));
        // the merged tiles shrink away, and are gone once their animation ends
        assertTrue(((ViewGroup) field).getChildAt(6 * 2 + 1).getScaleX() < 1 || tile(field, 1) == 1);
        // Runs the shrink animations to their end, when MoveAnimatorListener clears the merged
        // cells and resets their scale.
        idle(1000);
        assertEquals(0, tile(field, 1));
        assertEquals(0, tile(field, 6));
        assertEquals(1f, ((ViewGroup) field).getChildAt(1 * 2 + 1).getScaleY(), 0f);
        assertTrue(((StepPreview) game.findViewById(R.id.next_value)).getValue() > 0);
        assertTrue(game.findViewById(R.id.undo).isEnabled());
    }

    @Test
    public void undoTakesOneStepBack() {
        GameActivity game = twoOnesBesideCell7();
        View field = game.findViewById(R.id.game_field);
        tap(field, 7);

        // Checked without idling, so the restore must not depend on the merge animations having
        // finished.
        game.findViewById(R.id.undo).performClick();

        assertEquals(1, tile(field, 1));
        assertEquals(1, tile(field, 6));
        assertEquals(0, tile(field, 7));
        assertEquals("0", text(game, R.id.score));
        assertEquals(1, ((StepPreview) game.findViewById(R.id.next_value)).getValue());
        assertFalse(game.findViewById(R.id.undo).isEnabled());

        // a new game on the same board view leaves nothing of the old one to undo
        tap(field, 7);
        ((GameFieldView) field).restoreState(null);
        assertFalse(((GameFieldView) field).undo());
    }

    @Test
    public void ninesLeaveACrystalWorthFiveHundred() {
        int[] cells = new int[36];
        cells[1] = 9;
        cells[6] = 9;
        Host.saveGame(cells, 0, 9);
        GameActivity game = start(true);
        View field = game.findViewById(R.id.game_field);

        // Three 9s merge into 10, which this test counts as a crystal: the crystal count becomes 1
        // and its achievement is logged.
        tap(field, 7);
        assertEquals(10, tile(field, 7));
        assertEquals(1, GamePrefs.getCrystalCount());
        assertTrue(logged("Games", "unlock achievement_crystal_1"));

        // Tapping the crystal itself, not an empty cell, empties the cell and adds 500 to the 27
        // from the merge.
        tap(field, 7);
        assertEquals(0, tile(field, 7));
        assertEquals(String.valueOf(27 + 500), text(game, R.id.score));
        TextView toast = (TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0);
        assertEquals("+500", toast.getText().toString());
    }

    /** A board full but for cell 0, in 1s and 2s that touch no equal value, and 3 to place. */
    private GameActivity lastMove(int score) {
        int[] cells = new int[36];
        for (int i = 1; i < 36; i++) {
            // Cell i gets 1 when row plus column is even and 2 when it is odd, so neighbours
            // always differ: cells 1 and 6 are 2, and cell 7 is 1.
            cells[i] = 1 + (i % 6 + i / 6) % 2;
        }
        // The next value 3 matches neither neighbour of cell 0, both 2, so placing it fills the
        // board with no merge possible.
        Host.saveGame(cells, score, 3);
        GameActivity game = start(true);
        tap(game.findViewById(R.id.game_field), 0);
        // The game-over dialog is a fragment found by its tag, and it is polled for because it may
        // appear only after later looper work.
        Host.await(() -> dialog(game) != null);
        return game;
    }

    private static DialogFragment dialog(GameActivity game) {
        return (DialogFragment) game.getSupportFragmentManager().findFragmentByTag("game_over_dialog");
    }

    @Test
    public void aFullBoardEndsTheGameAndSavesTheBetterScore() {
        Host.saveBest(100);
        GameActivity game = lastMove(150);

        android.app.Dialog dialog = dialog(game).getDialog();
        assertEquals("150", ((TextView) dialog.findViewById(R.id.score)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.best_score_msg).getVisibility());
        // Polled, as the stored best need not change on the same looper pass that shows the
        // dialog.
        Host.await(() -> ScoreRepository.loadScore().getValue() == 150);

        // The first OK shows an interstitial and keeps the game open; only the second OK finishes
        // the activity.
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(game.isFinishing());
        assertTrue(logged("InterstitialAd", "show"));
        dialog.findViewById(R.id.ok).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void topAndShareWorkFromTheGameOverDialog() {
        Host.saveBest(40);
        GameActivity game = lastMove(40);
        android.app.Dialog dialog = dialog(game).getDialog();
        // a tie is no new best: the old best is shown
        assertEquals(View.GONE, dialog.findViewById(R.id.best_score_msg).getVisibility());
        assertEquals("40", ((TextView) dialog.findViewById(R.id.best_score)).getText().toString());

        dialog.findViewById(R.id.top).performClick();
        // The leaderboard is started for a result, so it is read from the for-result queue and not
        // from getNextStartedActivity.
        Intent leaderboard = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals("leaderboard_best_score", leaderboard.getStringExtra("leaderboard_id"));

        dialog.findViewById(R.id.share_btn).performClick();
        Intent chooser = shadowOf(game).getNextStartedActivity();
        // The share chooser wraps the real send intent in EXTRA_INTENT, and that inner intent
        // carries the text and an image stream.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("I scored 40"));
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void continueBringsBackTheLeftGame() {
        GameActivity game = start(false);
        View field = game.findViewById(R.id.game_field);
        int empty = 0;
        // A fresh board leaves 11 of 36 cells empty, so this scan stops at the first empty one
        // before running off the board.
        while (tile(field, empty) > 0) {
            empty++;
        }
        tap(field, empty);
        idle(1000);
        int[] cells = new int[36];
        for (int i = 0; i < 36; i++) {
            cells[i] = tile(field, i);
        }
        String score = text(game, R.id.score);
        int next = ((StepPreview) game.findViewById(R.id.next_value)).getValue();
        // Closing pauses, stops and destroys the game screen, after which the game is stored; the
        // poll waits until loadGame can see it.
        host.close();
        Host.await(() -> ScoreRepository.loadGame() != null);

        MenuActivity menu = host.start(MenuActivity.class, new Intent()).get();
        menu.findViewById(R.id.continue_game_btn).performClick();
        GameActivity again = loaded(host.start(GameActivity.class, shadowOf(menu).getNextStartedActivity()).get());
        View againField = again.findViewById(R.id.game_field);
        for (int i = 0; i < 36; i++) {
            assertEquals(cells[i], tile(againField, i));
        }
        assertEquals(score, text(again, R.id.score));
        assertEquals(next, ((StepPreview) again.findViewById(R.id.next_value)).getValue());
        assertTrue(again.findViewById(R.id.undo).isEnabled());
    }


    @Test
    public void scoreAchievementsEarnedSignedOutAreSentAtTheNextSignIn() {
        // With auto sign-in off, the game screen reaches score 1500 while signed out, so no score
        // achievement may be logged yet.
        GamePrefs.setAutoSignIn(false);
        Host.saveGame(new int[36], 1500, 1);
        start(true);
        assertFalse(logged("Games", "achievement_score_1000"));

        MenuActivity menu = host.start(MenuActivity.class, new Intent()).get();
        // Signing in from the menu sends the 1000 achievement that 1500 passed, but not the 2000
        // one it did not reach.
        menu.findViewById(R.id.sign_in).performClick();
        assertTrue(logged("Games", "unlock achievement_score_1000"));
        assertFalse(logged("Games", "achievement_score_2000"));
    }

    @Test
    public void theBannerLoadsAndTheInterstitialComesAtAMoveOnceItsTimeHasCome() throws Exception {
        int[] cells = new int[36];
        Host.saveGame(cells, 0, 1);
        ActivityController<GameActivity> controller = launch(true);
        GameActivity game = controller.get();
        View field = game.findViewById(R.id.game_field);
        assertTrue(((ViewGroup) game.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
        assertTrue(logged("AdView", "loadAd ad-unit-banner"));

        tap(field, 0);
        assertFalse(logged("InterstitialAd", "loadAd"));

        // Pausing for 50 ms of real time and then resuming must push the due time back by at least
        // those 50 ms, so time spent paused does not count towards the ad.
        long due = game.showAdAfter;
        controller.pause();
        Thread.sleep(50);
        controller.resume();
        assertTrue(game.showAdAfter >= due + 50);

        // Making the ad due now: the next move loads an interstitial, the move after it shows the
        // loaded one, and showing it sets the next due time far ahead.
        game.showAdAfter = System.currentTimeMillis();
        tap(field, 20);
        assertTrue(logged("InterstitialAd", "loadAd"));
        assertFalse(logged("InterstitialAd", "show"));
        tap(field, 35);
        assertTrue(logged("InterstitialAd", "show"));
        assertTrue(game.showAdAfter > System.currentTimeMillis() + 170 * 1000);
    }

    @Test
    public void aFailedAdIsTriedAgainAfterTwentySecondsUnlessTheNetworkFailed() {
        GameActivity game = start(false);
        GameAdListener listener = new GameAdListener(game);
        // A due time 1 ms after the epoch is long past; a network failure must leave it as it is,
        // while any other error code sets it to about 20 s from now.
        game.showAdAfter = 1;
        listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        assertEquals(1, game.showAdAfter);
        listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR + 1);
        long wait = game.showAdAfter - System.currentTimeMillis();
        assertTrue(wait > 19000 && wait <= 20000);
    }

    @Test
    public void theFinishedGameReportsItsStepsCrystalsAndTime() {
        // A single placement is the only step in this game and no crystal was made, hence the
        // labels 1 and 0.
        lastMove(150);
        assertTrue(logged("Tracker", "action=Steps per game, category=Game, label=1}"));
        assertTrue(logged("Tracker", "action=Diamonds per game, category=Game, label=0}"));
        assertTrue(logged("Tracker", "category=Game time, value="));
        assertTrue(logged("Tracker", "action=Score, category=Game, label=150}"));
    }

    @Test
    public void aRotatedGameKeepsItsGameAndTimersAndItsSession() {
        int[] cells = new int[36];
        Host.saveGame(cells, 70, 1);
        ActivityController<GameActivity> controller = launch(true);
        GameActivity game = controller.get();
        long due = System.currentTimeMillis() + 5000;
        game.showAdAfter = due;

        // recreate destroys this instance and builds a new one from its saved state, as a rotation
        // does.
        GameActivity rotated = loaded(controller.recreate().get());
        assertTrue(rotated != game);
        assertEquals("70", text(rotated, R.id.score));
        assertTrue(rotated.showAdAfter >= due && rotated.showAdAfter < due + 1000);
        assertFalse(logged("Tracker", "Session time"));

        controller.pause().stop();
        assertTrue(logged("Tracker", "action=Interstitial per session, category=Game, label=0}"));
        assertTrue(logged("Tracker", "category=Session time, value="));
    }
}
