package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the Play Games leaderboards and achievements, which no registry here serves: the
 * calls are logged and nothing is sent.
 */
public class Games {

    public static class Leaderboards {
        public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboard_id", leaderboardId);
        }

        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            // The client is never checked here, whereas the SDK throws when the client is not
            // connected.
            Log.i("Games", "submitScore " + leaderboardId + " " + score);
        }
    }

    public static class Achievements {
        public static void unlock(GoogleApiClient client, String achievementId) {
            Log.i("Games", "unlock " + achievementId);
        }
    }
}
