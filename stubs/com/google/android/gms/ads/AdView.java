package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the AdMob banner: an empty view that logs its calls and shows no ad.
 */
public class AdView extends View {

    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * The size is ignored here, whereas the SDK needs one set before loadAd.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest request) {
        Log.i("AdView", "loadAd " + adUnitId);
    }

    public void pause() {
        Log.i("AdView", "pause " + adUnitId);
    }

    public void resume() {
        Log.i("AdView", "resume " + adUnitId);
    }

    public void destroy() {
        Log.i("AdView", "destroy " + adUnitId);
    }
}
