/*
 * Owns a GameHelper for game-services sign-in and ties it to the activity lifecycle. The helper is
 * created lazily from clientFlags and debugLog, set up in onCreate with this activity as its
 * listener, started in onStart and stopped in onStop. It is also handed every activity result.
 * Subclasses supply onSignInSucceeded and onSignInFailed.
 */
package com.lemon.levels.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.example.games.basegameutils.GameHelper;

public abstract class GameHelperActivity extends SpiceActivity implements GameHelper.GameHelperListener {

	protected GameHelper gameHelper;

	protected int clientFlags = GameHelper.CLIENT_GAMES;

	protected boolean debugLog = false;

	protected GameHelperActivity() {
		super();
	}

	protected GameHelperActivity(int clientFlags) {
		super();
		setClientFlags(clientFlags);
	}

	/**
	 * Only takes effect if called before the helper is built, since getGameHelper reads
	 * clientFlags just once.
	 */
	protected void setClientFlags(int flags) {
		this.clientFlags = flags;
	}

	public GameHelper getGameHelper() {
		if (gameHelper == null) {
			gameHelper = new GameHelper(this, clientFlags);
			gameHelper.enableDebugLog(debugLog);
		}
		return gameHelper;
	}

	/**
	 * Reads the field directly, so callers rely on onCreate having built the helper.
	 */
	protected GoogleApiClient getApiClient() {
		return gameHelper.getApiClient();
	}

	protected boolean isSignedIn() {
		return gameHelper.isSignedIn();
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		gameHelper.onActivityResult(requestCode, responseCode, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (gameHelper == null) getGameHelper();
		gameHelper.setup(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		gameHelper.onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		gameHelper.onStop();
	}
}
