/*
 * Reschedules the game's next ad as an absolute millisecond timestamp. After a closed ad it is 3 *
 * 60 * 1000 = 180000 ms from now and pausedAt is cleared; after a failed load it is 20000 ms from
 * now.
 */
package com.lemon.levels.activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

class GameAdListener extends AdListener {

	final GameActivity gameActivity;

	GameAdListener(GameActivity gameActivity) {
		this.gameActivity = gameActivity;
	}

	@Override
	public void onAdClosed() {
		gameActivity.pausedAt = 0;
		gameActivity.showAdAfter = System.currentTimeMillis() + 3 * 60 * 1000;
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		// Network errors leave showAdAfter unchanged; every other error code pushes it 20 s ahead.
		switch (errorCode) {
			case AdRequest.ERROR_CODE_NETWORK_ERROR:
				break;
			default:
				gameActivity.showAdAfter = System.currentTimeMillis() + 20 * 1000;
				break;
		}
	}

}
