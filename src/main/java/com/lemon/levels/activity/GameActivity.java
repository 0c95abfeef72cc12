/*
 * Runs one game session on screen. On creation it requests a saved or fresh game through the spice
 * manager, and onRequestSuccess hands the loaded state to the game field and reveals the score
 * controls. The field then reports moves, score changes, crystals and game over through listener
 * callbacks, which update achievements, session statistics, analytics and stored scores. Banner
 * and interstitial ads run alongside, with an ad timer that starts three minutes after a fresh
 * launch and is pushed back by time spent paused. The field snapshot is saved on game over and
 * whenever the activity stops.
 */
package com.lemon.levels.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lemon.levels.AppLog;
import com.lemon.levels.R;
import com.lemon.levels.data.model.GameState;
import com.lemon.levels.data.model.Score;
import com.lemon.levels.data.model.StatePair;
import com.lemon.levels.dialog.GameOverDialog;
import com.lemon.levels.dialog.GameOverListener;
import com.lemon.levels.job.request.LoadGameJob;
import com.lemon.levels.job.request.SaveGameJob;
import com.lemon.levels.job.request.SaveScoreJob;
import com.lemon.levels.share.Achievement;
import com.lemon.levels.share.Analytics;
import com.lemon.levels.share.GamePrefs;
import com.lemon.levels.share.GameServices;
import com.lemon.levels.share.SessionStats;
import com.lemon.levels.share.ShareHelper;
import com.lemon.levels.view.GameFieldListener;
import com.lemon.levels.view.GameFieldView;
import com.lemon.levels.view.StepPreview;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class GameActivity extends PlayGamesActivity implements View.OnClickListener, GameOverListener, GameFieldListener, RequestListener {

    private TextView scoreText;
    private GameFieldView gameField;
    private StepPreview nextValuePreview;
    private View undoButton;

    /**
     * Best score known so far. It is null until onGameLoaded assigns it, and the game-over path
     * reads it, so that path relies on loading having finished.
     */
    private Score score;
    private InterstitialAd interstitialAd;

    private AdView bannerAd;

    /**
     * Set once the interstitial has been shown from the game-over OK button, so a second OK
     * finishes the activity instead of showing another ad.
     */
    private boolean finalAdShown;
    /**
     * Wall-clock time in milliseconds after which onAdTimerCheck may show an interstitial.
     */
    long showAdAfter;
    /**
     * Time of the last onPause, or 0 when not paused; onResume uses it to shift showAdAfter.
     */
    long pausedAt;

    private void restoreGame(GameState state) {
        gameField.restoreState(state.getState());
        updateUndoButton();
    }

    /**
     * Stores the new score only when it beats the held best. It must run before score is updated
     * in onGameOver, otherwise old and new would be equal and nothing would be saved.
     */
    private void saveScore(int newScore) {
        int oldScore = score.getValue();
        if (oldScore < newScore) {
            Score scoreToSave = new Score();
            scoreToSave.setValue(newScore);

            getSpiceManager().execute(new SaveScoreJob(scoreToSave), null);
        }
    }

    /**
     * Uses the same strictly-greater check as saveScore, so it too depends on score still holding
     * the previous best.
     */
    private void unlockScoreAchievement(int newScore) {
        int oldScore = score.getValue();
        if (oldScore < newScore) {
            GameServices.submitScore(getGameHelper(), newScore);
        }
    }

    private void saveGameState() {
        StatePair state = gameField.createSnapshot();
        // When the field returns no snapshot, no save job is queued.
        if (state != null) {
            getSpiceManager().execute(new SaveGameJob(state), null);
        }
    }

    /**
     * Sends the held best score once sign-in succeeds.
     */
    private void submitBestScore() {
        GameServices.submitGameResult(getGameHelper(), score);
    }

    private void initInterstitial() {
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getString(R.string.ad_full_screen));

        interstitialAd.setAdListener(new GameAdListener(this));
    }

    private void loadInterstitial() {
        AppLog.logInfo("Loading of interstitial...");
        interstitialAd.loadAd(buildAdRequest());
    }

    private void showInterstitial() {
        AppLog.logInfo("Showing of interstitial...");
        interstitialAd.show();
        // Every display is counted in the session statistics.
        SessionStats.getInstance().addAd();
    }


    /**
     * Builds a fresh request on each call; the banner and the interstitial both use it, so both
     * carry the same registered test device.
     */
    private AdRequest buildAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("73EDBA6AD1A7B7097945B86A19FA4D33");

        return builder.build();
    }

    private void initBanner() {
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.ad_banner));
        bannerAd.setAdSize(AdSize.SMART_BANNER);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        FrameLayout layout = findViewById(R.id.banner_container);
        layout.addView(bannerAd, params);

        bannerAd.loadAd(buildAdRequest());
    }

    /**
     * Enables undo only when the field reports a move it can take back. It is called after a
     * restore, after each applied move and after each undo.
     */
    private void updateUndoButton() {
        undoButton.setEnabled(gameField.canUndo());
    }

    /**
     * Reached through onRequestSuccess; the score, preview and undo views are made visible only
     * once the game state has arrived.
     */
    public void onGameLoaded(GameState game) {
        restoreGame(game);

        score = game.getScore();

        scoreText.setVisibility(View.VISIBLE);
        nextValuePreview.setVisibility(View.VISIBLE);
        undoButton.setVisibility(View.VISIBLE);
    }

    /**
     * Only the highest threshold reached is unlocked per call, and each test is strictly greater.
     * For example, 5500 unlocks SCORE_5000 alone, while exactly 5000 unlocks SCORE_4000.
     */
    @Override
    public void updateScore(int newScore) {
        scoreText.setText(String.valueOf(newScore));

        //unlock game achievements
        if (newScore > 10000) {
            GameServices.unlockAchievement(getGameHelper(), Achievement.SCORE_10000);
        } else
        if (newScore > 5000) {
            GameServices.unlockAchievement(getGameHelper(), Achievement.SCORE_5000);
        } else
        if (newScore > 4000) {
            GameServices.unlockAchievement(getGameHelper(), Achievement.SCORE_4000);
        } else
        if (newScore > 3000) {
            GameServices.unlockAchievement(getGameHelper(), Achievement.SCORE_3000);
        } else
        if (newScore > 2000) {
            GameServices.unlockAchievement(getGameHelper(), Achievement.SCORE_2000);
        } else
        if (newScore > 1000) {
            GameServices.unlockAchievement(getGameHelper(), Achievement.SCORE_1000);
        }
    }

    @Override
    public void onGameOver(int newScore) {
        // Starts loading an interstitial now so it can be ready when the player presses OK in the
        // dialog.
        if (!interstitialAd.isLoaded() && !interstitialAd.isLoading()) {
            loadInterstitial();
        }

        saveGameState();
        saveScore(newScore);
        unlockScoreAchievement(newScore);

        SessionStats.getInstance().finishGame();
        Analytics.sendEventWithLabel(Analytics.screenGame, Analytics.labelScore, String.valueOf(newScore));

        // The dialog receives the previous best before it is replaced below, so it can tell
        // whether this game set a record.
        GameOverDialog.showGameOver(getSupportFragmentManager(), newScore, score.getValue());

        // Updating last keeps the earlier old-versus-new comparisons meaningful. With a best of
        // 800 and a new score of 1200, 1200 is saved, the record message shows, and then 1200 is
        // stored here.
        if (newScore > score.getValue()) {
            score.setValue(newScore);
        }
    }

    @Override
    public void onShareScore(int newResult) {
        ShareHelper.shareScore(this, newResult, gameField);
    }

    @Override
    public void showNextValue(int value) {
        nextValuePreview.setValue(value);
        gameField.setNextValue(value);
    }

    /**
     * The first OK with a loaded interstitial shows the ad and keeps the activity open; any later
     * OK, or an OK with no ready ad, closes the activity.
     */
    @Override
    public void onOkClicked() {
        if (!finalAdShown && interstitialAd.isLoaded()) {
            finalAdShown = true;
            showInterstitial();
        } else {
            finish();
        }
    }

    @Override
    public void onTopScoresClicked() {
        Analytics.sendEventWithLabel(Analytics.screenMain, Analytics.labelLeaderboardButton, Analytics.actionFinish);
        startLeaderboard();
    }

    @Override
    public void onMoveApplied() {
        updateUndoButton();
    }

    /**
     * Increments the stored crystal total by one. Achievements fire only when the total is exactly
     * 1, 5 or 10, so a total of 6 unlocks nothing.
     */
    @Override
    public void onCrystalCounterUpdated() {
        SessionStats.getInstance().addDiamond();

        int currentCount = GamePrefs.getCrystalCount();
        currentCount++;

        GamePrefs.setCrystalCount(currentCount);


        if (currentCount == 1) {
            GameServices.unlockAchievement(getGameHelper(), Achievement.CRYSTAL);
        } else
        if (currentCount == 5) {
            GameServices.unlockAchievement(getGameHelper(), Achievement.CRYSTAL_5);
        } else
        if (currentCount == 10) {
            GameServices.unlockAchievement(getGameHelper(), Achievement.CRYSTAL_10);
        }
    }

    /**
     * Called on each step. Once the deadline has passed, it shows a ready interstitial, or starts
     * loading one if none is loaded or loading.
     */
    @Override
    public void onAdTimerCheck() {
        SessionStats.getInstance().addStep();

        long currentTime = System.currentTimeMillis();
        if (currentTime >= showAdAfter) {
            if (interstitialAd.isLoaded()) {
                showInterstitial();
            } else
            if (!interstitialAd.isLoading()) {
                loadInterstitial();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.undo:
                gameField.undo();
                updateUndoButton();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_game);

        scoreText = findViewById(R.id.score);
        nextValuePreview = findViewById(R.id.next_value);

        undoButton = findViewById(R.id.undo);
        undoButton.setOnClickListener(this);

        gameField = findViewById(R.id.game_field);
        gameField.setListener(this);

        boolean restore = false;

        // After recreation, the timer values and the ad flag come from the bundle; continue_game
        // is read as true there because onSaveInstanceState always writes it that way.
        if (savedInstanceState != null) {
            restore = savedInstanceState.getBoolean("com.lemon.levels.continue_game", false);
            finalAdShown = savedInstanceState.getBoolean("com.lemon.levels.final_ad_showed");

            showAdAfter = savedInstanceState.getLong("com.lemon.levels.show_ad_after");
            pausedAt = savedInstanceState.getLong("com.lemon.levels.paused_at");
        } else {
            Intent data = getIntent();
            restore = data.getBooleanExtra("com.lemon.levels.continue_game", false);

            // A fresh launch schedules the first timed ad 180000 ms ahead and starts new session
            // statistics, flagged as a new game unless continuing.
            showAdAfter = System.currentTimeMillis() + 3 * 60 * 1000;

            SessionStats.getInstance().reset();
            SessionStats.getInstance().onCreate(!restore);
        }

        // The activity is its own request listener, so the result arrives in onRequestSuccess;
        // failures are ignored and the field stays unrestored.
        getSpiceManager().execute(new LoadGameJob(restore), this);

        initInterstitial();
        initBanner();
    }

    @Override
    protected void onDestroy() {
        // Detaching the listener before teardown keeps ad callbacks from reaching this destroyed
        // activity.
        interstitialAd.setAdListener(null);
        bannerAd.destroy();
        gameField.reset();

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        bannerAd.pause();
        pausedAt = System.currentTimeMillis();
    }

    @Override
    public void onRequestFailure(SpiceException ex) {
        // Do nothing
    }

    @Override
    public void onRequestSuccess(Object result) {
        onGameLoaded((GameState) result);
    }

    @Override
    protected void onResume() {
        super.onResume();
        bannerAd.resume();
        // Shifts the ad deadline by the paused duration. For example, a deadline at 180000 ms,
        // paused at 60000 and resumed at 90000 moves to 210000.
        if (pausedAt > 0) {
            showAdAfter = showAdAfter + (System.currentTimeMillis() - pausedAt);
            pausedAt = 0;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Marks the state as resumable, so recreation reloads the saved game instead of starting a
        // new one.
        outState.putBoolean("com.lemon.levels.continue_game", true);
        outState.putBoolean("com.lemon.levels.final_ad_showed", finalAdShown);
        outState.putLong("com.lemon.levels.show_ad_after", showAdAfter);
        outState.putLong("com.lemon.levels.paused_at", pausedAt);
    }

    @Override
    public void onSignInSucceeded() {
        super.onSignInSucceeded();

        submitBestScore();
    }

    @Override
    protected void onStart() {
        super.onStart();
        SessionStats.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        // The field is snapshotted on every stop, so leaving the app keeps the current game
        // available to continue.
        saveGameState();
        super.onStop();
        SessionStats.getInstance().onStop(this);
    }

}
