/*
 * Background RoboSpice request that assembles a GameState: loadDataFromNetwork runs inside the
 * spice service and delegates to loadGameState, which reads from ScoreRepository.
 */
package com.lemon.levels.job.request;

import com.lemon.levels.data.ScoreRepository;
import com.lemon.levels.data.model.GameState;
import com.lemon.levels.data.model.Score;
import com.lemon.levels.data.model.StatePair;
import com.octo.android.robospice.request.SpiceRequest;

public class LoadGameJob extends SpiceRequest<GameState> {
    private boolean restoreGame;

    public LoadGameJob(final boolean restoreGame) {
        super(GameState.class);

        this.restoreGame = restoreGame;
    }

    public GameState loadGameState() {
        GameState gameState = new GameState();

        // Without a restore the state stays null, which GameFieldView.restoreState treats as a new
        // game; the score is loaded either way.
        if (restoreGame) {
            StatePair gameSnapshot = ScoreRepository.loadGame();

            gameState.setState(gameSnapshot);
        }

        Score score = ScoreRepository.loadScore();

        gameState.setScore(score);

        return gameState;
    }

    @Override
    public GameState loadDataFromNetwork() {
        return loadGameState();
    }
}
