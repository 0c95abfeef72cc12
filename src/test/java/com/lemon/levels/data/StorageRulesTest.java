/*
 * Checks that the best score and a game saved through Host come back from ScoreRepository and are
 * not stored as plain text. A missing, unreadable or finished save gives the defaults. Each test
 * relies on starting with empty app storage.
 */
package com.lemon.levels.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lemon.levels.App;
import com.lemon.levels.Host;
import com.lemon.levels.data.model.StatePair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class StorageRulesTest {

    @Test
    public void theScoreAndTheGameComeBackAsSavedAndEncrypted() throws Exception {
        Host.saveBest(777);
        int[] cells = new int[36];
        cells[3] = 5;
        Host.saveGame(cells, 45, 2);

        assertEquals(777, ScoreRepository.loadScore().getValue());
        StatePair game = ScoreRepository.loadGame();
        assertArrayEquals(cells, game.getPrevious().getBoard().getCells());
        assertEquals(45, game.getPrevious().getStep());
        assertEquals(2, game.getPrevious().getScore());
        byte[] stored = java.nio.file.Files.readAllBytes(App.getInstance().getFileStreamPath("score").toPath());
        // ISO-8859-1 maps each byte to one char, so any file decodes, and a package name stored as
        // plain text would be found.
        assertEquals(-1, new String(stored, "ISO-8859-1").indexOf("com.lemon.levels"));
    }

    @Test
    public void anUnreadableOrMissingStoreGivesTheDefaults() throws Exception {
        assertEquals(0, ScoreRepository.loadScore().getValue());
        assertNull(ScoreRepository.loadGame());
        try (FileOutputStream out = App.getInstance().openFileOutput("score", 0)) {
            // Garbage in the score file must fall back to 0 rather than throw.
            out.write("not a score".getBytes());
        }
        assertEquals(0, ScoreRepository.loadScore().getValue());
    }

    @Test
    public void aFinishedGameIsNotContinued() {
        int[] cells = new int[36];
        // A board of all 1s has no empty cell, so loadGame gives null.
        java.util.Arrays.fill(cells, 1);
        Host.saveGame(cells, 10, 1);
        assertNull(ScoreRepository.loadGame());
    }
}
