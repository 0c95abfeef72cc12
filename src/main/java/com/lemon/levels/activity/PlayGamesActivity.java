/*
 * Adds leaderboard access on top of the game-services helper. Opening the leaderboard while signed
 * out records a pending request and starts sign-in if none is in progress, and onSignInSucceeded
 * then reopens it. App.signedIn holds the last sign-in outcome and, together with the auto-sign-in
 * preference, decides whether the helper connects on start.
 */
package com.lemon.levels.activity;

import android.os.Bundle;

import com.google.android.gms.games.Games;
import com.lemon.levels.App;
import com.lemon.levels.R;
import com.lemon.levels.share.GamePrefs;

public abstract class PlayGamesActivity extends GameHelperActivity {

	private boolean signInRequested;

	protected boolean isSignInEnabled() {
		return App.signedIn;
	}

	protected void startLeaderboard() {
		if (getGameHelper().isSignedIn()) {
			String leaderboardId = getString(R.string.google_play_games_leaderboard_id);
			startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), leaderboardId), 666);
		} else if (getGameHelper().isConnecting()) {
			// Already connecting: only remember the request so onSignInSucceeded opens the
			// leaderboard.
			signInRequested = true;
		} else {
			signInRequested = true;
			GamePrefs.setAutoSignIn(true);
			getGameHelper().beginUserInitiatedSignIn();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getGameHelper().enableDebugLog(false);
	}

	@Override
	public void onSignInFailed() {
		App.signedIn = false;
		signInRequested = false;
	}

	@Override
	public void onSignInSucceeded() {
		App.signedIn = true;
		if (signInRequested) {
			signInRequested = false;
			startLeaderboard();
		}
	}

	@Override
	protected void onStart() {
		// Must run before super.onStart, which calls gameHelper.onStart and so uses this setting.
		getGameHelper().setConnectOnStart(isSignInEnabled() && GamePrefs.isAutoSignIn());
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		signInRequested = false;
	}
}
