package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the Play Games sign-in helper, which no registry here serves: sign-in succeeds at
 * once, asks no account and reaches no server; the connection lasts from start to stop.
 */
public class GameHelper {

    public static final int CLIENT_GAMES = 1;

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private final GoogleApiClient apiClient = new GoogleApiClient();
    private GameHelperListener listener;
    private boolean connectOnStart = true;
    private boolean signedIn;

    /**
     * The activity and client flags are ignored, whereas the real helper builds its API client
     * from them.
     */
    public GameHelper(Activity activity, int clientsToUse) {
    }

    public void enableDebugLog(boolean enabled) {
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    public void setConnectOnStart(boolean connectOnStart) {
        this.connectOnStart = connectOnStart;
    }

    public void onStart(Activity activity) {
        if (connectOnStart) {
            signIn();
        }
    }

    public void beginUserInitiatedSignIn() {
        signIn();
    }

    private void signIn() {
        Log.i("GameHelper", "signIn");
        signedIn = true;
        // The listener is called with no null check, so setup must come before any sign-in or
        // start.
        listener.onSignInSucceeded();
    }

    public void signOut() {
        Log.i("GameHelper", "signOut");
        signedIn = false;
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public boolean isConnecting() {
        return false;
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    public void onStop() {
        signedIn = false;
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
    }
}
