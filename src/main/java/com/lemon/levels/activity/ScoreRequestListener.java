/*
 * Receives the stored-score request result for the menu. On success it stores the score, shows it
 * and submits it to game services; on failure it only redraws, keeping whatever score was already
 * held or the blank text.
 */
package com.lemon.levels.activity;

import com.lemon.levels.data.model.Score;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class ScoreRequestListener implements RequestListener<Score> {

	final MenuActivity menuActivity;

	ScoreRequestListener(MenuActivity menuActivity) {
		this.menuActivity = menuActivity;
	}

	@Override
	public void onRequestFailure(SpiceException spiceException) {
		menuActivity.updateScoreText();
	}

	@Override
	public void onRequestSuccess(Score score) {
		menuActivity.score = score;
		menuActivity.updateScoreText();
		menuActivity.submitScore();
	}

}
