/*
 * Resolves the launcher activity, starts it through Host so its RoboSpice work can run, waits for
 * the score, then prints a depth-first walk of the visible views and closes the host.
 */
package com.lemon.levels;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The game's start on this machine, where Robolectric is the host: launches the activity that the
 * manifest names for MAIN/LAUNCHER and prints what its screen shows. Run by the README's start
 * command, not by the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host host = new Host();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        // Class.forName on the resolved name, narrowed with asSubclass, throws if the manifest
        // entry is not an Activity.
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = host.start(type, launch).get();
        TextView score = (TextView) activity.findViewById(R.id.score);
        // Polls the main looper until the score text is non-blank, within Host.await's five-second
        // limit.
        Host.await(() -> !score.getText().toString().trim().isEmpty());

        System.out.println(activity.getClass().getSimpleName() + " (" + app.getClass().getSimpleName() + ")");
        print(activity.getWindow().getDecorView(), activity);
        host.close();
    }

    private static void print(View view, Activity activity) {
        // An invisible or gone view ends the walk for its whole subtree, so hidden panels print
        // nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Ids of 0 or below, such as View.NO_ID, have no resource entry name, so such text
            // views print with an empty name, as in "  : 0".
            String name = view.getId() > 0 ? activity.getResources().getResourceEntryName(view.getId()) : "";
            System.out.println("  " + name + ": " + ((TextView) view).getText());
        } else if (view.getId() > 0 && view.isClickable()) {
            System.out.println("  " + activity.getResources().getResourceEntryName(view.getId()) + ": [" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), activity);
            }
        }
    }
}
