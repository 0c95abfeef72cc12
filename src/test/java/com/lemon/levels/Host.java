/*
 * Shared test support: a Host instance registers the real CoreSpiceService binder, records every
 * activity it starts and destroys them in close, while static helpers drive the main looper, read
 * Robolectric's captured log, save scores and games through ScoreRepository, and tap or read board
 * cells by child position.
 */
package com.lemon.levels;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lemon.levels.board.Board;
import com.lemon.levels.data.ScoreRepository;
import com.lemon.levels.data.model.BoardState;
import com.lemon.levels.data.model.Score;
import com.lemon.levels.data.model.StatePair;
import com.lemon.levels.job.CoreSpiceService;
import com.lemon.levels.view.TileView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part that Robolectric leaves out: binds the real CoreSpiceService for RoboSpice,
 * starts activities and lets the spice results reach the main thread.
 */
public class Host {

    private final List<ActivityController<?>> started = new ArrayList<>();

    public Host() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, CoreSpiceService.class);
        // onBind on a service built by Robolectric yields the binder that bindService then hands
        // to RoboSpice for this component.
        IBinder binder = Robolectric.setupService(CoreSpiceService.class).onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CoreSpiceService.class), binder);
    }

    public <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // setup() runs create, start, resume and the visible step, so the returned activity is
        // resumed and attached to a window.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller;
    }

    /** Runs the main looper until the condition holds, for five seconds at the most. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        // Runs the queued main-thread work before the first check, so a condition met by posted
        // work is seen without any sleep.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // The 5 ms sleep gives RoboSpice's background threads time to finish work that
                // then posts results to the main looper.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A final idle runs whatever the satisfying step posted after it, such as follow-up view
        // updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Advances the main looper's clock, running what falls due, animations included. */
    public static void idle(long ms) {
        // Unlike await, this moves the looper's own clock, so idle(1000) finishes a one-second
        // animation without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** How many lines logged under the tag contain the text. */
    public static long logCount(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(line -> line.msg.contains(text)).count();
    }

    public static boolean logged(String tag, String text) {
        return logCount(tag, text) > 0;
    }

    public static void saveBest(int value) {
        Score best = new Score();
        best.setValue(value);
        ScoreRepository.saveScore(best);
    }

    /** Stores a game for Continue, the way a stopped game screen leaves it. */
    public static void saveGame(int[] cells, int score, int next) {
        // Cells holding 0 or 10 are both counted as empty for the Board; the cells {0, 10, 3} give
        // 2.
        int empty = 0;
        for (int cell : cells) {
            if (cell == 0 || cell == 10) {
                empty++;
            }
        }
        BoardState live = new BoardState();
        live.setBoard(new Board(cells, empty));
        live.setStep(score);
        live.setScore(next);
        StatePair pair = new StatePair();
        // Only the previous state of the pair is filled in.
        pair.setPrevious(live);
        ScoreRepository.saveGame(pair);
    }

    /** A finger down and up on the board's cell. */
    public static void tap(View field, int index) {
        // The cell's TileView is the field's child at index*2+1, so cell 7 is child 15; its left
        // and top lie in the field's coordinates, which dispatchTouchEvent expects.
        View tile = ((ViewGroup) field).getChildAt(index * 2 + 1);
        float x = tile.getLeft() + tile.getWidth() / 2f;
        float y = tile.getTop() + tile.getHeight() / 2f;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down then up at one point, both at time 0, make a tap rather than a drag; each event
            // goes back to the pool after dispatch.
            MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
            field.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** The value that the board's cell shows, 0 when it shows none. */
    public static int tile(View field, int index) {
        TileView tile = (TileView) ((ViewGroup) field).getChildAt(index * 2 + 1);
        // A hidden tile reads as 0, whatever value it still holds.
        return tile.getVisibility() == View.VISIBLE ? tile.getValue() : 0;
    }

    /** Destroys every activity started, so that the SpiceManager threads end. */
    public void close() {
        for (ActivityController<?> controller : started) {
            // Skipping destroyed activities lets close run twice, as GameJobsTest does by closing
            // mid-test and again in tearDown.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }
}
