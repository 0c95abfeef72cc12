/*
 * RoboSpice request that writes the given StatePair through ScoreRepository.saveGame when the
 * spice service executes it, and returns that call's Boolean result as the request result.
 */
package com.lemon.levels.job.request;

import com.lemon.levels.data.ScoreRepository;
import com.lemon.levels.data.model.StatePair;
import com.octo.android.robospice.request.SpiceRequest;

public class SaveGameJob extends SpiceRequest<Boolean> {
    private StatePair state;

    public SaveGameJob(StatePair state) {
        super(Boolean.class);

        this.state = state;
    }

    public Boolean saveGame() {
        return ScoreRepository.saveGame(state);
    }

    @Override
    public Boolean loadDataFromNetwork() {
        return saveGame();
    }
}
