/*
 * RoboSpice request with no input that loads the stored Score from ScoreRepository when the spice
 * service executes it.
 */
package com.lemon.levels.job.request;

import com.lemon.levels.data.ScoreRepository;
import com.lemon.levels.data.model.Score;
import com.octo.android.robospice.request.SpiceRequest;

public class ScoreRequest extends SpiceRequest<Score> {

    public ScoreRequest() {
        super(Score.class);
    }

    public Score loadScore() {
        return ScoreRepository.loadScore();
    }

    @Override
    public Score loadDataFromNetwork() {
        return loadScore();
    }
}
