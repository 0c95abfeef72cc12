/*
 * Runs the main menu, whose buttons share one onClick switch that starts a game, the tutorial,
 * sharing, rating, the leaderboard, more apps, sign-in or sign-out. Sign-in state decides which of
 * the sign-in button, settings button, sign-out button and settings panel are shown, and
 * updateVisibility recomputes this after sign-in callbacks, starts and the settings animations.
 * The stored score is requested on each start, shown, and submitted on load and on sign-in. The
 * ads SDK receives the lifecycle callbacks, and the feedback dialog is posted on resume once the
 * shared counter is empty.
 */
package com.lemon.levels.activity;

import android.animation.AnimatorSet;
import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.lemon.levels.App;
import com.lemon.levels.AppLog;
import com.lemon.levels.R;
import com.lemon.levels.data.model.Score;
import com.lemon.levels.job.request.ScoreRequest;
import com.lemon.levels.share.Analytics;
import com.lemon.levels.share.CounterHelper;
import com.lemon.levels.share.GamePrefs;
import com.lemon.levels.share.GameServices;
import com.lemon.levels.share.ShareHelper;

public class MenuActivity extends PlayGamesActivity implements View.OnClickListener {

	private View signInButton;

	private View signOutButton;

	/**
	 * Package-private because SettingsCloseListener resets its rotation and translation after a
	 * close.
	 */
	ImageButton settingsButton;

	private View settingsPanel;

	private TextView scoreView;

	/**
	 * Flipped as soon as an open or close animation starts, not when it ends, so updateVisibility
	 * and a second tap see the target state.
	 */
	private boolean settingsOpen;

	/**
	 * Set after the first onStart and never cleared, so only the first start hides every control
	 * while a sign-in is connecting.
	 */
	private boolean started;

	/**
	 * Null until a score request succeeds or one is restored from saved state; written by
	 * ScoreRequestListener.
	 */
	Score score;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// The ads SDK handles back first and returns true when it consumed it; otherwise an open
		// settings panel closes without animation before back reaches the activity.
		if (!Chartboost.onBackPressed()) {
			if (settingsOpen) {
				closeSettingsPanel(false);
			} else {
				super.onBackPressed();
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.sign_in: {
				// Sets App.signedIn and auto sign-in before redrawing and starting sign-in, so
				// later starts connect automatically.
				if (!isSignedIn()) {
					Analytics.sendEvent(Analytics.screenMenu, Analytics.labelSignInButton);
					GamePrefs.setAutoSignIn(true);
					App.signedIn = true;
					updateVisibility();
					getGameHelper().beginUserInitiatedSignIn();
				}
				break;
			}
			case R.id.sign_out: {
				if (isSignedIn()) {
					Analytics.sendEvent(Analytics.screenMenu, Analytics.labelSignOutButton);
					GamePrefs.setAutoSignIn(false);
					// The animated close slides the settings button away and fades the sign-in
					// button in. The sign-out itself is delayed 300 ms, the length of one
					// animation step, so it lands as the slide finishes.
					closeSettingsPanel(true);
					signOutButton.postDelayed(new SignOutRunnable(this), 300);
				}
				break;
			}
			case R.id.share_btn: {
				Analytics.sendEventWithLabel(Analytics.categoryShare, Analytics.labelShareButton, Analytics.actionGame);
				shareGame();
				break;
			}
			case R.id.settings_btn: {
				if (settingsOpen) closeSettingsPanel(false); else {
					Analytics.sendEvent(Analytics.screenMenu, Analytics.labelSettingsButton);
					openSettingsPanel();
				}
				break;
			}
			case R.id.settings_control_view: {
				closeSettingsPanel(false);
				break;
			}
			case R.id.rate_me_btn: {
				Analytics.sendEvent(Analytics.screenMenu, Analytics.labelRateMeButton);
				rateApp();
				break;
			}
			case R.id.continue_game_btn: {
				Analytics.sendEvent(Analytics.screenMenu, Analytics.labelContinueButton);
				trackGameStart();
				Intent i = new Intent(this, GameActivity.class);
				// Only this path adds the continue-game extra; the new-game button starts the same
				// activity without it.
				i.putExtra("com.lemon.levels.continue_game", true);
				startActivity(i);
				break;
			}
			case R.id.new_game_btn: {
				Analytics.sendEvent(Analytics.screenMenu, Analytics.labelNewGameButton);
				trackGameStart();
				startActivity(new Intent(this, GameActivity.class));
				break;
			}
			case R.id.top: {
				Analytics.sendEventWithLabel(Analytics.screenMain, Analytics.labelLeaderboardButton, Analytics.actionMenu);
				startLeaderboard();
				break;
			}
			case R.id.rules: {
				Analytics.sendEvent(Analytics.screenMenu, Analytics.labelHowToPlayButton);
				showTutorial();
				break;
			}
			case R.id.more_games_btn: {
				Analytics.sendEvent(Analytics.screenMenu, Analytics.labelMoreGamesButton);
				Chartboost.showMoreApps("Default");
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_menu);

		signInButton = findViewById(R.id.sign_in);
		signOutButton = findViewById(R.id.sign_out);
		settingsButton = findViewById(R.id.settings_btn);
		settingsPanel = findViewById(R.id.settings_control_view);
		scoreView = findViewById(R.id.score);

		findViewById(R.id.share_btn).setOnClickListener(this);
		findViewById(R.id.rate_me_btn).setOnClickListener(this);
		signInButton.setOnClickListener(this);
		signOutButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		settingsPanel.setOnClickListener(this);
		findViewById(R.id.continue_game_btn).setOnClickListener(this);
		findViewById(R.id.new_game_btn).setOnClickListener(this);
		findViewById(R.id.top).setOnClickListener(this);
		findViewById(R.id.rules).setOnClickListener(this);
		findViewById(R.id.more_games_btn).setOnClickListener(this);

		// A recreated activity restores its last score, so the text does not blank out while a new
		// request runs.
		if (savedInstanceState != null) {
			score = savedInstanceState.getParcelable("score");
		}

		// Only on a fresh launch: count down the shared counter and mark sign-in as enabled, which
		// PlayGamesActivity reads when deciding whether to connect on start.
		if (savedInstanceState == null) {
			CounterHelper.decrementCounter();
			App.signedIn = true;
		}

		updateScoreText();
		// The ads SDK is initialised with the app id and signature before it receives onCreate.
		Chartboost.startWithAppId(this, getString(R.string.chartboost_app_id), getString(R.string.chartboost_app_signature));
		Chartboost.setShouldDisplayLoadingViewForMoreApps(true);
		Chartboost.setShouldRequestInterstitialsInFirstSession(false);
		Chartboost.onCreate(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Chartboost.onDestroy(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Chartboost.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Chartboost.onResume(this);
		// Posted rather than run inline so the dialog appears after resume completes; the runnable
		// rechecks getResumed in case the menu paused meanwhile.
		if (CounterHelper.isCounterEmpty()) new Handler().post(new DelayedShowRunnable(this));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("score", score);
	}

	@Override
	public void onSignInFailed() {
		super.onSignInFailed();
		updateVisibility();
	}

	@Override
	public void onSignInSucceeded() {
		super.onSignInSucceeded();
		updateVisibility();
		submitScore();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Chartboost.onStart(this);
		// Redraws before setting started, so the connecting branch of updateVisibility can still
		// hide everything on this first start.
		updateVisibility();
		started = true;
		// Requested on every start; the SpiceManager is already running because
		// SpiceActivity.onStart ran inside super.onStart.
		loadScore();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Chartboost.onStop(this);
	}

	private void openSettingsPanel() {
		if (!settingsOpen) {
			this.settingsOpen = true;
			settingsPanel.setVisibility(View.VISIBLE);
			// The sign-out button starts shifted left by its own right edge and slides back to 0,
			// while the settings button moves right by that distance and turns to 180 degrees. For
			// example, a right edge of 120 px gives -120 to 0 and +120.
			signOutButton.setTranslationX(-signOutButton.getRight());
			signOutButton.setVisibility(View.VISIBLE);

			ObjectAnimator signButtonAnimator = ObjectAnimator.ofFloat(signOutButton, View.TRANSLATION_X, 0);
			signButtonAnimator.setEvaluator(new FloatEvaluator());
			signButtonAnimator.setDuration(300);
			signButtonAnimator.setInterpolator(new FastOutSlowInInterpolator());

			ObjectAnimator settingsButtonAnimator = ObjectAnimator.ofFloat(settingsButton, View.TRANSLATION_X, signOutButton.getRight());
			settingsButtonAnimator.setEvaluator(new FloatEvaluator());
			settingsButtonAnimator.setDuration(300);
			settingsButtonAnimator.setInterpolator(new FastOutSlowInInterpolator());

			ObjectAnimator settingsRotationAnimator = ObjectAnimator.ofFloat(settingsButton, View.ROTATION, 180);
			settingsRotationAnimator.setEvaluator(new FloatEvaluator());
			settingsRotationAnimator.setDuration(300);
			settingsRotationAnimator.setInterpolator(new FastOutSlowInInterpolator());

			AnimatorSet set = new AnimatorSet();
			// All three run together for 300 ms; the listener redraws visibility when the set ends
			// or is cancelled.
			set.playTogether(signButtonAnimator, settingsButtonAnimator, settingsRotationAnimator);
			set.addListener(new SettingsOpenListener(this));
			set.start();
		}
	}

	private void rateApp() {
		// Any failure, such as no app handling the market scheme, is logged instead of crashing
		// the menu.
		try {
			Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + App.getInstance().getPackageName()));
			startActivity(rateIntent);
		} catch (Exception e) {
			AppLog.logException(e);
		}
	}

	// animate: also slide the settings button away and fade the sign-in button in (used on sign out)
	private void closeSettingsPanel(boolean animate) {
		if (settingsOpen) {
			this.settingsOpen = false;
			// The panel stays visible during the animation; SettingsCloseListener hides it through
			// updateVisibility afterwards.
			settingsPanel.setVisibility(View.VISIBLE);

			ObjectAnimator signButtonAnimator = ObjectAnimator.ofFloat(signOutButton, View.TRANSLATION_X, -signOutButton.getRight());
			signButtonAnimator.setEvaluator(new FloatEvaluator());
			signButtonAnimator.setDuration(300);
			signButtonAnimator.setInterpolator(new FastOutSlowInInterpolator());

			// A plain close returns the settings button to 0 offset and 0 rotation; an animated
			// close slides it left by its own right edge and turns it to -60 degrees.
			float translationX = animate ? -settingsButton.getRight() : 0;
			ObjectAnimator settingsButtonAnimator = ObjectAnimator.ofFloat(settingsButton, View.TRANSLATION_X, translationX);
			settingsButtonAnimator.setEvaluator(new FloatEvaluator());
			settingsButtonAnimator.setDuration(300);
			settingsButtonAnimator.setInterpolator(new FastOutSlowInInterpolator());

			float rotation = animate ? -60 : 0;
			ObjectAnimator settingsRotationAnimator = ObjectAnimator.ofFloat(settingsButton, View.ROTATION, rotation);
			settingsRotationAnimator.setEvaluator(new FloatEvaluator());
			settingsRotationAnimator.setDuration(300);
			settingsRotationAnimator.setInterpolator(new FastOutSlowInInterpolator());

			AnimatorSet set = new AnimatorSet();

			// The three moves play together; with animate, the sign-in fade from alpha 0 to 1
			// starts only after they finish, so the whole close takes 600 ms instead of 300.
			AnimatorSet.Builder b = set.play(signButtonAnimator).with(settingsButtonAnimator).with(settingsRotationAnimator);
			if (animate) {
				signInButton.setAlpha(0);
				signInButton.setVisibility(View.VISIBLE);
				ObjectAnimator signInButtonAnimator = ObjectAnimator.ofFloat(signInButton, View.ALPHA, 1);
				signInButtonAnimator.setEvaluator(new FloatEvaluator());
				signInButtonAnimator.setDuration(300);
				signInButtonAnimator.setInterpolator(new FastOutSlowInInterpolator());
				b.before(signInButtonAnimator);
			}
			set.addListener(new SettingsCloseListener(this));
			set.start();
		}
	}

	private void shareGame() {
		ShareHelper.shareGame(this, ShareHelper.getShareImageUri());
	}

	private void showTutorial() {
		startActivity(new Intent(this, TutorialActivity.class));
	}

	private void trackGameStart() {
		if (isSignedIn()) Analytics.sendEventWithLabel(Analytics.screenGame, Analytics.eventGameSessionStarted, Analytics.actionSignedIn);
		else Analytics.sendEventWithLabel(Analytics.screenGame, Analytics.eventGameSessionStarted, Analytics.actionSignedOut);
	}

	private void loadScore() {
		getSpiceManager().execute(new ScoreRequest(), new ScoreRequestListener(this));
	}

	/**
	 * Shows the score value, or a run of spaces when no score is held yet.
	 */
	final void updateScoreText() {
		if (score != null) {
			scoreView.setText(String.valueOf(score.getValue()));
		} else scoreView.setText("     ");
	}

	/**
	 * Called both when a score loads and when sign-in succeeds, so the later of the two runs with
	 * a loaded score and a live sign-in.
	 */
	final void submitScore() {
		GameServices.submitGameResult(getGameHelper(), score);
	}

	final void updateVisibility() {
		// Signed in: hide sign-in, show settings, and show the sign-out button and panel only
		// while settings are open.
		if (isSignedIn()) {
			signInButton.setVisibility(View.INVISIBLE);
			settingsButton.setVisibility(View.VISIBLE);

			if (settingsOpen) {
				signOutButton.setVisibility(View.VISIBLE);
				settingsPanel.setVisibility(View.VISIBLE);
			} else {
				signOutButton.setVisibility(View.INVISIBLE);
				settingsPanel.setVisibility(View.GONE);
			}
		} else if (getGameHelper().isConnecting()) {
			if (!started) {
				signInButton.setVisibility(View.INVISIBLE);
				settingsButton.setVisibility(View.INVISIBLE);
				signOutButton.setVisibility(View.INVISIBLE);
				settingsPanel.setVisibility(View.GONE);
			}
		} else {
			signInButton.setVisibility(View.VISIBLE);
			settingsButton.setVisibility(View.INVISIBLE);
			signOutButton.setVisibility(View.INVISIBLE);
			settingsPanel.setVisibility(View.GONE);
		}
	}
}
