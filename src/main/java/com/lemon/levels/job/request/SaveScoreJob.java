/*
 * RoboSpice request that writes the given Score through ScoreRepository.saveScore when the spice
 * service executes it, and returns that call's Boolean result as the request result.
 */
package com.lemon.levels.job.request;

import com.lemon.levels.data.ScoreRepository;
import com.lemon.levels.data.model.Score;
import com.octo.android.robospice.request.SpiceRequest;

public class SaveScoreJob extends SpiceRequest<Boolean> {
    private Score score;

    public SaveScoreJob(final Score score) {
        super(Boolean.class);

        this.score = score;
    }

    public Boolean saveScore() {
        return ScoreRepository.saveScore(score);
    }

    @Override
    public Boolean loadDataFromNetwork() {
        return saveScore();
    }
}
