/*
 * Robolectric tests of MenuActivity and the screens it opens: each starts menus through a Host,
 * waits in menu() until the best score text is filled in, clicks buttons, and checks the started
 * intents, view visibility, GamePrefs values and log lines captured by Robolectric. The feedback
 * tests seed the launch counter so that the next menu start shows FeedbackDialog. tearDown closes
 * the host between tests.
 */
package com.lemon.levels.activity;

import static com.lemon.levels.Host.idle;
import static com.lemon.levels.Host.logged;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.lemon.levels.App;
import com.lemon.levels.Host;
import com.lemon.levels.R;
import com.lemon.levels.data.ScoreRepository;
import com.lemon.levels.dialog.FeedbackDialog;
import com.lemon.levels.share.GamePrefs;
import com.lemon.levels.view.FontLoader;
import com.lemon.levels.view.TileView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

    private Host host;

    @Before
    public void setUp() {
        host = new Host();
        App.signedIn = true;
    }

    @After
    public void tearDown() {
        host.close();
    }

    private MenuActivity menu() {
        MenuActivity menu = host.start(MenuActivity.class, new Intent()).get();
        TextView score = (TextView) menu.findViewById(R.id.score);
        // Tests read the menu only once the score text is non-blank, the sign used here that its
        // data has loaded.
        Host.await(() -> !score.getText().toString().trim().isEmpty());
        return menu;
    }



    private static boolean shown(MenuActivity menu, int id) {
        // Only VISIBLE counts, so INVISIBLE and GONE both read as not shown.
        return menu.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theLauncherOpensTheMenuWithTheBestScoreAndSignedIn() throws Exception {
        Host.saveBest(1234);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.lemon.levels");
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0).activityInfo.name;
        // The manifest's launcher entry must resolve to MenuActivity for the screen started below
        // to be the real start screen.
        assertEquals(MenuActivity.class.getName(), name);

        MenuActivity menu = menu();
        TextView score = (TextView) menu.findViewById(R.id.score);
        assertEquals("1234", score.getText().toString());
        assertNotNull(FontLoader.getTypeface());
        // The same instance, not merely an equal one: FontLoader's cached Typeface is the one set
        // on the score view.
        assertSame(FontLoader.getTypeface(), score.getTypeface());
        assertTrue(shown(menu, R.id.settings_btn));
        // With App.signedIn set in setUp, the menu shows the settings button in place of the
        // sign-in button.
        assertFalse(shown(menu, R.id.sign_in));
    }

    @Test
    public void howToPlayShowsFourTiles() {
        MenuActivity menu = menu();
        menu.findViewById(R.id.rules).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), intent.getComponent().getClassName());

        // Robolectric only records the intent, so the tutorial is started here from it.
        TutorialActivity tutorial = host.start(TutorialActivity.class, intent).get();
        int[] ids = {R.id.block1, R.id.block2, R.id.block3, R.id.block4};
        int[] values = {1, 1, 1, 2};
        for (int i = 0; i < ids.length; i++) {
            TileView tile = (TileView) tutorial.findViewById(ids[i]);
            assertEquals(values[i], tile.getValue());
            assertEquals(View.VISIBLE, tile.getVisibility());
        }
    }

    @Test
    public void theSettingsPanelOpensClosesAndSignsOutThenSignInComesBack() {
        MenuActivity menu = menu();
        menu.findViewById(R.id.settings_btn).performClick();
        // 400 ms of main-looper time lets the panel's show animation finish before its visibility
        // is checked.
        idle(400);
        assertTrue(shown(menu, R.id.settings_control_view));
        assertTrue(shown(menu, R.id.sign_out));

        // Back with the panel open closes the panel instead of leaving the menu.
        menu.onBackPressed();
        idle(400);
        assertFalse(menu.isFinishing());
        assertFalse(shown(menu, R.id.settings_control_view));

        menu.findViewById(R.id.settings_btn).performClick();
        idle(400);
        menu.findViewById(R.id.sign_out).performClick();
        // Sign-out is not immediate: the user stays signed in until the 700 ms idle below has run.
        assertTrue(menu.getGameHelper().isSignedIn());
        idle(700);
        assertFalse(menu.getGameHelper().isSignedIn());
        // Signing out also turns auto sign-in off, and the menu swaps the settings button for the
        // sign-in button.
        assertFalse(GamePrefs.isAutoSignIn());
        assertTrue(shown(menu, R.id.sign_in));
        assertFalse(shown(menu, R.id.settings_btn));

        menu.findViewById(R.id.sign_in).performClick();
        // Signing in again takes effect at once, with no idling, and brings the settings button
        // back.
        assertTrue(menu.getGameHelper().isSignedIn());
        assertTrue(shown(menu, R.id.settings_btn));
    }

    @Test
    public void topSignsInFirstThenOpensTheLeaderboardAndSubmitsTheBest() {
        Host.saveBest(321);
        // With auto sign-in off the menu starts signed out, so the sign-in button shows.
        GamePrefs.setAutoSignIn(false);
        MenuActivity menu = menu();
        assertTrue(shown(menu, R.id.sign_in));

        // Top while signed out signs in first, turning auto sign-in back on, then opens the
        // leaderboard for a result and submits the stored best, 321.
        menu.findViewById(R.id.top).performClick();
        Intent leaderboard = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals("leaderboard_best_score", leaderboard.getStringExtra("leaderboard_id"));
        assertTrue(GamePrefs.isAutoSignIn());
        assertTrue(logged("Games", "submitScore leaderboard_best_score 321"));
    }

    @Test
    public void shareSendsTheGameTextWithThePromoImage() throws Exception {
        MenuActivity menu = menu();
        menu.findViewById(R.id.share_btn).performClick();
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Merge the numbers in Levels! https://"));
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream must be a byte-for-byte file copy of the asset share_image.png; the
        // URI's path is read directly as a local file.
        try (InputStream promo = menu.getAssets().open("share_image.png")) {
            assertArrayEquals(promo.readAllBytes(), Files.readAllBytes(Paths.get(image.getPath())));
        }
    }

    @Test
    public void rateMeOpensTheStorePage() {
        MenuActivity menu = menu();
        menu.findViewById(R.id.rate_me_btn).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.lemon.levels", intent.getDataString());
    }

    @Test
    public void moreGamesAsksChartboostForItsMoreApps() {
        MenuActivity menu = menu();
        menu.findViewById(R.id.more_games_btn).performClick();
        // Both the more-apps request and its tracker event are checked through the captured log.
        assertTrue(logged("Chartboost", "showMoreApps Default"));
        assertTrue(logged("Tracker", "action=More Games btn, category=Menu}"));
    }

    /** The fifth fresh launch, which shows the feedback dialog. */
    private ActivityController<MenuActivity> fifthLaunch() {
        // Seeds the launch counter with 1 so that this start counts as the fifth; the dialog shows
        // up after setup, so it is polled for by its tag.
        GamePrefs.setCounter(1);
        ActivityController<MenuActivity> controller = host.start(MenuActivity.class, new Intent());
        Host.await(() -> feedback(controller.get()) != null);
        return controller;
    }

    private static FeedbackDialog feedback(MenuActivity menu) {
        return (FeedbackDialog) menu.getSupportFragmentManager().findFragmentByTag(FeedbackDialog.TAG);
    }

    @Test
    public void theFifthLaunchAsksForFeedbackAndLikeLeadsToRating() {
        ActivityController<MenuActivity> controller = fifthLaunch();
        Dialog dialog = feedback(controller.get()).getDialog();
        assertEquals(-1, GamePrefs.getCounter(5));

        dialog.findViewById(R.id.like_btn).performClick();
        // 500 ms lets the page change run its animation to the end.
        idle(500);
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.page1).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.page2).getVisibility());
        dialog.findViewById(R.id.rate_btn).performClick();
        assertEquals("market://details?id=com.lemon.levels", shadowOf(controller.get()).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dislikeLeadsToAFeedbackMail() {
        ActivityController<MenuActivity> controller = fifthLaunch();
        Dialog dialog = feedback(controller.get()).getDialog();
        dialog.findViewById(R.id.dislike_btn).performClick();
        // Dislike is tracked at the click, before the page animation runs.
        assertTrue(logged("Tracker", "action=Like & Dislike dialog, category=Feedback, label=dislike}"));
        idle(500);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.page3).getVisibility());
        dialog.findViewById(R.id.send_feedback_btn).performClick();
        Intent mail = shadowOf(controller.get()).getNextStartedActivity();
        // The message/rfc822 type asks for mail apps as handlers of the feedback intent.
        assertEquals("message/rfc822", mail.getType());
        assertEquals("feedback@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void laterAndCancelSetTheCounterBack() {
        MenuActivity menu = fifthLaunch().get();
        feedback(menu).getDialog().findViewById(R.id.like_btn).performClick();
        // Later from page two stores 3 as the counter; cancelling the dialog afterwards stores 5
        // instead.
        feedback(menu).getDialog().findViewById(R.id.later_btn).performClick();
        assertEquals(3, GamePrefs.getCounter(5));
        // The fragment may still be attached right after the click, so its removal is polled for.
        Host.await(() -> feedback(menu) == null);

        // showFeedbackDialog opens the dialog again directly, outside the launch counter, so that
        // cancel can be tested on its own.
        FeedbackDialog.showFeedbackDialog(menu.getSupportFragmentManager());
        Host.await(() -> feedback(menu) != null);
        feedback(menu).getDialog().cancel();
        Host.await(() -> feedback(menu) == null);
        assertEquals(5, GamePrefs.getCounter(5));
    }

    @Test
    public void aRecreatedMenuKeepsItsScoreAndTheFeedbackPage() {
        ActivityController<MenuActivity> controller = fifthLaunch();
        Dialog dialog = feedback(controller.get()).getDialog();
        dialog.findViewById(R.id.like_btn).performClick();
        idle(500);
        // Waits until the menu's Score object exists, so there is state to save when the menu is
        // recreated.
        Host.await(() -> controller.get().score != null);

        // recreate saves state, destroys this menu and builds a new one from the saved bundle, as
        // a rotation does.
        controller.recreate();
        MenuActivity menu = controller.get();
        // The Score comes back through the saved state, and the restored dialog reopens on page
        // two, not page one.
        assertNotNull(menu.score);
        assertEquals("0", ((TextView) menu.findViewById(R.id.score)).getText().toString());
        DialogFragment restored = feedback(menu);
        assertEquals(View.INVISIBLE, restored.getDialog().findViewById(R.id.page1).getVisibility());
        assertEquals(View.VISIBLE, restored.getDialog().findViewById(R.id.page2).getVisibility());
    }
}
