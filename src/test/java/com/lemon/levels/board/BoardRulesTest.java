/*
 * Checks board rules on a 36-cell grid six cells wide: generation, level picks, merge chains and
 * scores, the remaining count and edge neighbours. The linked helper sizes groups of equal cells
 * for the generator test. Every test builds its own cells, so no state is shared.
 */
package com.lemon.levels.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lemon.levels.data.model.Piece;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoardRulesTest {

    /**
     * Counts the cells reachable from index through orthogonal neighbours that hold the same
     * value. seen makes each cell count once and ends cycles. An index of -1, which GridNeighbor
     * gives past an edge, counts 0. For example, equal values at 0, 1 and 7 give 3.
     */
    private static int linked(int[] cells, int index, boolean[] seen) {
        if (index < 0 || seen[index]) {
            return 0;
        }
        seen[index] = true;
        int count = 1;
        for (int next : new int[] {GridNeighbor.left(index, 6), GridNeighbor.right(index, 6), GridNeighbor.up(index, 6), GridNeighbor.down(index, 6)}) {
            if (next >= 0 && cells[next] == cells[index]) {
                count += linked(cells, next, seen);
            }
        }
        return count;
    }

    @Test
    public void aNewBoardHoldsThePresetsWithNoThreeEqualLinked() {
        // Generation is random, so 50 boards are checked rather than one.
        for (int round = 0; round < 50; round++) {
            Board board = new BoardGenerator().generate();
            int[] cells = board.getCells();
            for (Piece piece : Presets.pieces) {
                int count = 0;
                for (int cell : cells) {
                    count += cell == piece.getValue() ? 1 : 0;
                }
                assertEquals(piece.getCount(), count);
            }
            assertEquals(36 - 25, board.getRemaining());
            for (int i = 0; i < 36; i++) {
                // The short-circuit skips empty cells, whose zeros may form large groups. Each
                // start needs a fresh seen array, or earlier fills would hide cells.
                assertTrue(cells[i] == 0 || linked(cells, i, new boolean[36]) < 3);
            }
        }
    }

    @Test
    public void pickLevelStaysWithinTheLevels() {
        BoardGenerator generator = new BoardGenerator();
        boolean[] picked = new boolean[10];
        // Picks are random, hence 5000 of them. picked is indexed by level directly, so it has
        // size 10, and only levels 1 to 3 must have appeared.
        for (int i = 0; i < 5000; i++) {
            int level = generator.pickLevel();
            assertTrue(level >= 1 && level <= 9);
            picked[level] = true;
        }
        assertTrue(picked[1] && picked[2] && picked[3]);
    }

    @Test
    public void aMergeChainsUpwardsAndScoresEachLevel() {
        int[] cells = new int[36];
        // 7 placed at 14 merges with the 7 at 13 and the 7 at 7 beyond it, then the 8 it makes
        // merges with the 8 at 15 and the 8 at 21 beyond that.
        cells[13] = 7;
        cells[7] = 7;
        cells[15] = 8;
        cells[21] = 8;
        SolveResult result = new MoveSolver().solve(cells, 14, 7);

        assertTrue(result.isSolved());
        assertEquals(9, result.getPieceValue());
        assertEquals(2, result.getMoves().size());
        // Each level scores its value times the three pieces merged: 7 * 3 + 8 * 3 = 45.
        assertEquals(7 * 3 + 8 * 3, result.getScore());
        // The first move's first list starts at cell 13 with direction 1, and its second list
        // starts at cell 7, beyond it.
        assertEquals(13, result.getMoves().get(0).first.get(0).getIndex());
        assertEquals(1, result.getMoves().get(0).first.get(0).getDirection());
        assertEquals(7, result.getMoves().get(0).second.get(0).getIndex());
    }

    @Test
    public void aLoneEqualNeighbourDoesNotMerge() {
        int[] cells = new int[36];
        cells[13] = 3;
        // A single 3 beside cell 14 is not enough: the piece stays 3 and scores 0.
        SolveResult result = new MoveSolver().solve(cells, 14, 3);
        assertFalse(result.isSolved());
        assertEquals(3, result.getPieceValue());
        assertEquals(0, result.getScore());
    }

    @Test
    public void ninesMergeIntoACrystalAndACrystalIsNeverSolved() {
        int[] cells = new int[36];
        cells[0] = 9;
        cells[2] = 9;
        // The two 9s around cell 1 merge with the placed 9 into 10, scoring 9 * 3 = 27.
        SolveResult nines = new MoveSolver().solve(cells, 1, 9);
        assertEquals(10, nines.getPieceValue());
        assertEquals(27, nines.getScore());

        cells[0] = 10;
        cells[2] = 10;
        SolveResult crystal = new MoveSolver().solve(cells, 1, 10);
        // Three 10s do not merge, and the moves come back null, not as an empty list.
        assertFalse(crystal.isSolved());
        assertNull(crystal.getMoves());
    }

    @Test
    public void aCrystalCountsAsAnEmptyCell() {
        Board board = new Board(new int[36], 36);
        // A 10 leaves the count at 36, as an empty cell would. Replacing 4 with 5 at cell 1 lowers
        // it only once, to 35.
        board.setCell(0, 10);
        assertEquals(36, board.getRemaining());
        board.setCell(0, 0);
        assertEquals(36, board.getRemaining());
        board.setCell(1, 4);
        board.setCell(1, 5);
        assertEquals(35, board.getRemaining());
        board.setCell(1, 0);
        assertEquals(36, board.getRemaining());
    }

    @Test
    public void neighboursStopAtTheEdges() {
        // With width 6, cells 6 and 11 start and end row 1, row 0 has no up neighbour and row 5 no
        // down one.
        assertEquals(-1, GridNeighbor.left(6, 6));
        assertEquals(11, GridNeighbor.right(10, 6));
        assertEquals(-1, GridNeighbor.right(11, 6));
        assertEquals(-1, GridNeighbor.up(5, 6));
        assertEquals(0, GridNeighbor.up(6, 6));
        assertEquals(-1, GridNeighbor.down(30, 6));
        assertEquals(35, GridNeighbor.down(29, 6));
    }
}
