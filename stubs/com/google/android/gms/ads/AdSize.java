package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob banner sizes.
 */
public class AdSize {

    /**
     * Carries no width or height here, unlike the SDK's constant.
     */
    public static final AdSize SMART_BANNER = new AdSize();
}
