package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AdMob interstitial: a load counts as loaded at once, and show displays nothing,
 * uses the ad up and tells the listener that it was closed.
 */
public class InterstitialAd {

    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        Log.i("InterstitialAd", "loadAd " + adUnitId);
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return false;
    }

    public void show() {
        Log.i("InterstitialAd", "show " + adUnitId);
        loaded = false;
        if (listener != null) {
            // The SDK calls onAdClosed only after the user dismisses the ad; here it fires inside
            // show, before show returns.
            listener.onAdClosed();
        }
    }
}
