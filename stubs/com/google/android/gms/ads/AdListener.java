package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob ad listener: empty callbacks to override.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
