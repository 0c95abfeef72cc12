package com.google.android.gms.common.api;

/**
 * Stand-in for the Google Play services client handle that GameHelper hands out.
 */
public class GoogleApiClient {
}
