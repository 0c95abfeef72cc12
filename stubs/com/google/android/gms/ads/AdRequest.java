package com.google.android.gms.ads;

/**
 * Stand-in for an AdMob ad request, which no registry here serves.
 */
public class AdRequest {

    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public static class Builder {
        /**
         * The device id is ignored here, whereas the SDK's builder keeps it to serve test ads.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
