package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the Fabric SDK, which no registry here serves. It starts none of the kits.
 */
public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
