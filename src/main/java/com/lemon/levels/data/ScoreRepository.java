/*
 * Static helpers that persist a score and a game state pair through the shared SecureStore under
 * the names "score" and "game". Each StorageException is logged rather than thrown. Loads return
 * null or a default object, and saves return whether the write finished.
 */
package com.lemon.levels.data;

import com.lemon.levels.AppLog;
import com.lemon.levels.data.model.Score;
import com.lemon.levels.data.model.StatePair;

public class ScoreRepository {

    public static final String TAG = ScoreRepository.class.getSimpleName();

    public static StatePair loadGame() {
        StatePair statePair = null;
        try {
            SecureStore secureStore = SecureStore.getInstance();
            statePair = (StatePair) secureStore.load("game");
            // A stored pair whose previous board has zero remaining counts as no saved game, so
            // null is returned.
            if (statePair.getPrevious().getBoard().getRemaining() == 0) {
                statePair = null;
            }
        } catch (StorageException e) {
            AppLog.logException(e);
        }
        return statePair;
    }

    public static boolean saveScore(Score score) {
        boolean stored = false;
        try {
            SecureStore secureStore = SecureStore.getInstance();
            secureStore.save("score", score);
            stored = true;
        } catch (StorageException e) {
            AppLog.logException(e);
        }
        return stored;
    }

    public static boolean saveGame(StatePair statePair) {
        boolean stored = false;
        try {
            SecureStore secureStore = SecureStore.getInstance();
            secureStore.save("game", statePair);
            stored = true;
        } catch (StorageException e) {
            AppLog.logException(e);
            // After a failed write the "game" file is deleted, so a later loadGame finds no file.
            clearGame();
        }
        return stored;
    }

    public static void clearGame() {
        SecureStore.getInstance().delete("game");
    }

    public static Score loadScore() {
        Score score = null;
        try {
            SecureStore secureStore = SecureStore.getInstance();
            score = (Score) secureStore.load("score");
        } catch (StorageException e) {
            AppLog.logException(e);
        }
        // A missing file or failed read yields a fresh Score, so callers never receive null here.
        if (score == null) {
            score = new Score();
        }
        return score;
    }

}
