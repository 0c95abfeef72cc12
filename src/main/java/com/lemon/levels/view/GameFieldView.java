/*
 * 6×6 game board: setListener builds 36 cell backgrounds and 36 TileViews, onMeasure and onLayout
 * place them as a centred square grid, and onTouchEvent turns a press on an empty cell into a
 * preview and a release into a move. A move runs MoveSolver on the board with the pending value,
 * writes the new piece, plays animations that shrink away the cleared tiles, adds score and
 * reports to GameFieldListener. Before each move saveBoard keeps one BoardState for a single undo,
 * and createSnapshot and restoreState convert both states to and from a StatePair. setListener
 * must precede restoreState, and touches are ignored until a board exists.
 */
package com.lemon.levels.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.Property;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lemon.levels.R;
import com.lemon.levels.board.Board;
import com.lemon.levels.board.BoardGenerator;
import com.lemon.levels.board.MoveSolver;
import com.lemon.levels.board.SolveResult;
import com.lemon.levels.data.model.BoardState;
import com.lemon.levels.data.model.StatePair;
import com.lemon.levels.data.model.TileMove;
import com.lemon.levels.share.ScreenHelper;

import java.util.ArrayList;
import java.util.List;

public class GameFieldView extends ViewGroup {
    /**
     * Grid geometry set in onMeasure: the gap between tiles and the left/top margin that centres
     * the grid; rightOffset and bottomOffset take the leftover pixels and bound touch hit-testing.
     */
    private int gap;
    private int offsetX;
    private int offsetY;
    private int rightOffset;
    private int bottomOffset;

    /**
     * Running score, saved into BoardState.step, and the value the next tap will place, saved into
     * BoardState.score and shown through the listener.
     */
    private int score;
    private int nextValue;

    /**
     * Index i is column i % 6, row i / 6; both arrays stay null until setListener, which onMeasure
     * and onLayout check for.
     */
    private TileView[] tiles; //36
    private View[] backgrounds; //36
    private BoardGenerator generator;
    private MoveSolver merger;
    private Board board;
    private GameFieldListener listener;

    /**
     * Cell currently showing the preview value, or -1 for none; only the tile view shows it, the
     * board is untouched.
     */
    private int pressedIndex = -1;
    /**
     * Board, score and next value from before the last move; null means there is nothing to undo.
     */
    private BoardState savedState;
    /**
     * Last animation set started by playMoves, kept so finishAnimation can end it early.
     */
    private Animator runningAnimator;

    /**
     * Reuses one BoardState and copies the live board into it, so later moves cannot change the
     * undo state; it runs before MoveSolver sees the board. It also triggers the listener's ad
     * timer check once per move.
     */
    private void saveBoard() {
        if (savedState == null) {
            savedState = new BoardState();
        }

        savedState.setBoard(board);
        savedState.setStep(score);
        savedState.setScore(nextValue);

        notifyMoveStart();
    }

    private void notifyBonus() {
        if (listener != null) {
            listener.onCrystalCounterUpdated();
        }
    }

    /**
     * Clears only the tile view: a preview is only ever drawn on cells that are empty on the
     * board, so value 0 restores the cell.
     */
    private void clearSelection() {
        if (pressedIndex >= 0) {
            clearTile(pressedIndex);
        }

        pressedIndex = -1;
    }

    /**
     * Ending the set jumps every animator to its end, scale 0; refreshTiles then redraws from the
     * board, where those cells are already 0, and resets scale to 1. Nothing happens once the set
     * has finished on its own.
     */
    private void finishAnimation() {
        if (runningAnimator != null && runningAnimator.isRunning()) {
            runningAnimator.end();
            runningAnimator = null;
            refreshTiles();
        }
    }

    private void notifyBoardFull() {
        if (listener != null) {
            listener.onGameOver(score);
        }
    }

    private void notifyNextValue() {
        if (listener != null) {
            listener.showNextValue(nextValue);
        }
    }

    private void clearTile(final int index) {
        tiles[index].setValue(0);
    }

    private void setTileValue(final int index, final int value) {
        tiles[index].setValue(value);
    }

    private void notifyScore() {
        if (listener != null) {
            listener.updateScore(score);
        }
    }

    /**
     * Builds a custom toast with a screen-wide row at the top of the screen. The cast requires the
     * view to be hosted in an Activity context, or it throws ClassCastException.
     */
    private void showBonusToast() {
        final Resources resources = getResources();

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setBackgroundColor(resources.getColor(R.color.bg_toast));

        int padding = resources.getDimensionPixelOffset(R.dimen.toast_padding);
        linearLayout.setPadding(0, padding, 0, padding);

        TextView textView = new NumTextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
        textView.setTextColor(resources.getColor(R.color.button_text));
        textView.setText("+500");
        textView.setGravity(Gravity.CENTER_HORIZONTAL);

        int screenWidth = ScreenHelper.getScreenSize((Activity) getContext()).width;

        linearLayout.addView(textView, new LinearLayout.LayoutParams(screenWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Toast toast = new Toast(getContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);

        toast.setView(linearLayout);
        toast.show();
    }

    private void notifyMoveEnd() {
        if (listener != null) {
            listener.onMoveApplied();
        }
    }

    private void notifyMoveStart() {
        if (listener != null) {
            listener.onAdTimerCheck();
        }
    }

    /**
     * A cell holding 10 is a bonus: collecting it empties the cell on the board and on screen and
     * adds 500 to the score, the same number the toast shows.
     */
    private void addBonus(final int index) {
        showBonusToast();

        board.setCell(index, 0);
        clearTile(index);

        score += 500;

        notifyScore();
    }

    /**
     * Draws every board cell on its tile, empty ones included, so tiles left from a previous game
     * are hidden; unlike refreshTiles it leaves scale alone.
     */
    private void restoreBoard() {
        for (int i = 0; i < board.getSize(); i++) {
            TileView tile = tiles[i];
            int value = board.getCell(i);

            if (value == 0) {
                tile.setValue(0);
            } else {
                tile.setValue(value);
            }
        }

        onStateRestored();
    }

    private void onStateRestored() {

    }

    /**
     * Move animators leave tiles at scale 0, so scale is reset to 1 here along with the value.
     */
    private void refreshTiles() {
        for (int i = 0; i < board.getSize(); i++) {
            TileView tile = tiles[i];

            tile.setValue(board.getCell(i));
            tile.setScaleX(1);
            tile.setScaleY(1);
        }
    }

    public GameFieldView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GameFieldView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public GameFieldView(final Context context) {
        super(context);
    }

    /**
     * Direction picks the shrink axis and the edge the tile collapses toward: 0 pivots at the left
     * edge on X, 1 at the right edge on X, 2 at the top edge on Y, 3 at the bottom edge on Y, any
     * other value like 2. Example: a 100×100 tile with direction 1 gets pivot (100, 50) and
     * shrinks into its right side. Centre pivots use integer division, so a 101-pixel side gives
     * 50.
     */
    private Animator createMoveAnimator(final TileMove move) {
        Property<View, Float> property;

        float pivotX;
        float pivotY;
        TileView tileView = tiles[move.getIndex()];

        switch (move.getDirection()) {
            case 1:
                property = View.SCALE_X;
                pivotX = tileView.getMeasuredWidth();
                pivotY = tileView.getMeasuredHeight() / 2;
                break;
            case 2:
                property = View.SCALE_Y;
                pivotX = tileView.getMeasuredWidth() / 2;
                pivotY = 0;
                break;
            case 0:
                property = View.SCALE_X;
                pivotX = 0;
                pivotY = tileView.getMeasuredHeight() / 2;
                break;
            case 3:
                property = View.SCALE_Y;
                pivotX = tileView.getMeasuredWidth() / 2;
                pivotY = tileView.getMeasuredHeight();
                break;
            default:
                property = View.SCALE_Y;
                pivotX = tileView.getMeasuredWidth() / 2;
                pivotY = 0;
                break;
        }

        tileView.setPivotX(pivotX);
        tileView.setPivotY(pivotY);

        ObjectAnimator animator = ObjectAnimator.ofFloat(tiles[move.getIndex()], property, 0);
        animator.setDuration(200);
        animator.setEvaluator(new FloatEvaluator());
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new MoveAnimatorListener(this, tileView));

        return animator;
    }

    private void updateNextValue() {
        nextValue = generator.pickLevel();

        notifyNextValue();
    }

    /**
     * Ends the previous animation and redraws first, so new animators never stack on a tile still
     * shrinking, then saves the pre-move state for undo before MoveSolver sees the board.
     */
    private void applyMove(final int index) {
        finishAnimation();
        saveBoard();
        SolveResult result = merger.solve(board.getCells(), index, nextValue);

        // A resulting piece of 10 is the bonus value; the listener hears of it before the cell is
        // written.
        if (result.getPieceValue() == 10) {
            notifyBonus();
        }

        board.setCell(index, result.getPieceValue());
        setTileValue(index, result.getPieceValue());

        // Score is added only when the solver reports a solve; by then playMoves has already
        // zeroed the cleared cells on the board.
        if (result.isSolved()) {
            playMoves(result.getMoves());

            score += result.getScore();

            notifyScore();
        }

        // On a full board the game ends and no new next value is picked; otherwise the listener
        // hears the move ended and a new value is drawn and announced.
        if (board.isComplete()) {
            notifyBoardFull();
        } else {
            notifyMoveEnd();
            updateNextValue();
        }
    }

    /**
     * Builds one sequential animation: within each pair the second list plays before the first,
     * moves inside a list play together, and pairs follow one another. Board cells are zeroed at
     * once while the tiles catch up. Example: two pairs, each with one move in second and two in
     * first, give four steps of 200 ms, 800 ms in all.
     */
    private void playMoves(final List<Pair<List<TileMove>, List<TileMove>>> sequences) {
        ArrayList<Animator> list = new ArrayList<>();

        for (Pair<List<TileMove>, List<TileMove>> p : sequences) {
            addAnimations(list, p.second);
            addAnimations(list, p.first);

            for (final TileMove tm : p.first) {
                board.setCell(tm.getIndex(), 0);
            }

            for (final TileMove tm : p.second) {
                board.setCell(tm.getIndex(), 0);
            }
        }

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(list);
        set.start();

        runningAnimator = set;
    }

    /**
     * Null or empty lists add nothing; a single move is added bare, while several are wrapped in
     * one set played together so they count as one step.
     */
    private void addAnimations(final List<Animator> output, final List<TileMove> moves) {
        if (moves != null && !moves.isEmpty()) {
            if (moves.size() == 1) {
                output.add(createMoveAnimator(moves.get(0)));
            } else {
                List<Animator> animators = new ArrayList<>(moves.size());

                for (TileMove tm : moves) {
                    animators.add(createMoveAnimator(tm));
                }

                AnimatorSet set = new AnimatorSet();
                set.playTogether(animators);
                output.add(set);
            }
        }
    }

    /**
     * Sets the value only; unlike updateNextValue it neither notifies the listener nor changes any
     * tile.
     */
    public void setNextValue(final int value) {
        nextValue = value;
    }

    public void reset() {

    }

    /**
     * With no snapshot a new game starts: fresh board, score 0, no undo, and a newly picked value
     * that updateNextValue announces. Otherwise previous supplies board, score and next value and
     * current becomes the undo state, so getPrevious must be non-null while current may be null.
     * Both paths then report the score and draw every tile.
     */
    public void restoreState(final StatePair snapshot) {
        if (snapshot == null) {
            score = 0;
            board = generator.generate();
            savedState = null;

            updateNextValue();
        } else {
            // The Board is taken as is, not copied, so later moves change the board held by the
            // snapshot's previous state.
            board = snapshot.getPrevious().getBoard();
            score = snapshot.getPrevious().getStep();
            nextValue = snapshot.getPrevious().getScore();
            savedState = snapshot.getCurrent();

            notifyNextValue();
        }

        notifyScore();
        restoreBoard();
    }

    /**
     * Besides storing the listener, creates the generator, the solver and all 36 cells. Each
     * background is added before its tile, so the tile draws above it.
     */
    public void setListener(final GameFieldListener listener) {
        this.listener = listener;

        generator = new BoardGenerator();
        merger = new MoveSolver();
        tiles = new TileView[36];
        backgrounds = new View[36];

        for (int i = 0; i < 36; i++) {
            backgrounds[i] = new View(getContext());
            backgrounds[i].setBackgroundResource(R.drawable.bg_cell);
            addView(backgrounds[i]);

            TileView tile = new TileView(getContext());
            tiles[i] = tile;
            addView(tile);
        }
    }

    /**
     * Single-step undo: copies the saved board into the live Board object, restores score and next
     * value, and drops savedState so a second call returns false until the next move.
     */
    public boolean undo() {
        if (!canUndo()) {
            return false;
        }

        board.copyFrom(savedState.getBoard());
        score = savedState.getStep();
        nextValue = savedState.getScore();
        savedState = null;

        // finishAnimation only redraws while an animation is running, so refreshTiles is called
        // again to show the restored board in every case.
        finishAnimation();

        refreshTiles();
        notifyScore();
        notifyNextValue();

        return true;
    }

    public boolean canUndo() {
        return savedState != null;
    }

    /**
     * Returns null before any board exists. The live state goes into previous as a copy, because
     * setBoard on a new BoardState copies; savedState is cloned into current because saveBoard
     * later overwrites it in place.
     */
    public StatePair createSnapshot() {
        if (board == null) {
            return null;
        }

        BoardState overall = new BoardState();
        overall.setStep(score);
        overall.setScore(nextValue);
        overall.setBoard(board);

        StatePair completeState = new StatePair();
        completeState.setPrevious(overall);

        if (savedState != null) {
            completeState.setCurrent((BoardState) savedState.clone());
        }

        return completeState;
    }

    public int getScore() {
        return score;
    }

    /**
     * Positions are recomputed only when the bounds change; onMeasure has already set the offsets,
     * the gap and the tile size.
     */
    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        if (tiles == null || !changed) {
            return;
        }

        int width = backgrounds[0].getMeasuredWidth();

        for (int i = 0; i < tiles.length; i++) {
            // Example: with offset 7, tile 100 and gap 15, index 13 is column 1, row 2, so left =
            // 7 + 115 = 122 and top = 7 + 230 = 237.
            int x = i % 6;
            int y = i / 6;

            int left = offsetX + (gap + width) * x;
            int right = left + width;
            int top = offsetY + (gap + width) * y;
            int bottom = top + width;

            tiles[i].layout(left, top, right, bottom);
            backgrounds[i].layout(left, top, right, bottom);
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Takes the smaller size from the two specs, ignoring their modes, and measures itself
        // square.
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        int dimension = Math.min(measuredWidth, measuredHeight);
        setMeasuredDimension(dimension, dimension);

        if (tiles == null) {
            return;
        }

        // Six tiles and five gaps of 0.15 tile span 6.75 tiles, leaving about 0.15 tile for the
        // two margins. Example: 690 px gives tile 100, gap 15, grid 675, offsetX 7 and rightOffset
        // 8, with the odd pixel going to the right and bottom.
        float tileSize = dimension / 6.8999996F;
        int tileWidth = (int) tileSize;

        gap = (int) (tileWidth * 0.15f);

        int occupiedSize = tileWidth * 6 + gap * 5;

        offsetX = (dimension - occupiedSize) / 2;
        offsetY = offsetX;
        rightOffset = dimension - occupiedSize - offsetX;
        bottomOffset = rightOffset;

        for (int i = 0; i < tiles.length; i++) {
            tiles[i].measure(MeasureSpec.makeMeasureSpec(tileWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(tileWidth, MeasureSpec.EXACTLY));
            backgrounds[i].measure(MeasureSpec.makeMeasureSpec(tileWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(tileWidth, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent touchEvent) {
        // Returns false until restoreState sets a board, so the gesture is not consumed.
        if (board == null) {
            return false;
        }

        int x = (int) touchEvent.getX();
        int y = (int) touchEvent.getY();
        int size = getMeasuredWidth();
        int tileSize = tiles[0].getMeasuredWidth();

        if (x < offsetX || y < offsetY || x >= size - rightOffset || y >= size - bottomOffset) {
            clearSelection();

            return true;
        }

        // Integer division finds the cell slot, and the next check rejects points in the gap after
        // a tile. Example with offset 7, tile 100, gap 15: x = 120 gives cellX 0 but lies past
        // 107, so it is in a gap; x = 125 gives cellX 1, inside 122 to 222.
        int cellX = (x - offsetX) / (gap + tileSize);
        int cellY = (y - offsetY) / (gap + tileSize);

        if (x >= offsetX + cellX * (gap + tileSize) + tileSize
                || y >= offsetY + cellY * (gap + tileSize) + tileSize) {
            clearSelection();

            return true;
        }

        int index = cellX + cellY * 6;

        // Out-of-range and occupied cells only cancel the preview; a bonus cell is collected
        // instead, on release only.
        if (index >= board.getSize()) {
            clearSelection();

            return true;
        } else if (board.getCell(index) == 10 && touchEvent.getAction() == MotionEvent.ACTION_UP) {
            clearSelection();
            addBonus(index);

            return true;
        } else if (board.getCell(index) > 0) {
            clearSelection();

            return true;
        }

        // Only empty cells reach here: down previews the next value on the tile, move shifts the
        // preview to the cell now under the finger, up applies the move at that cell, and cancel
        // drops the preview.
        switch (touchEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedIndex = index;
                setTileValue(index, nextValue);

                break;
            case MotionEvent.ACTION_UP:
                if (pressedIndex != index) {
                    clearSelection();
                }

                pressedIndex = -1;
                applyMove(index);

                break;
            case MotionEvent.ACTION_CANCEL:
                clearSelection();

                break;
            case MotionEvent.ACTION_MOVE:
                if (pressedIndex != index) {
                    clearSelection();
                    pressedIndex = index;
                    setTileValue(index, nextValue);
                }

                break;
        }

        // Every event is consumed once a board exists, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }
}
