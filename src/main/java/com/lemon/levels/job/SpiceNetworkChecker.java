/*
 * RoboSpice network checker that always reports the network as available and checks no
 * permissions, so the spice service never holds back a request for lack of connectivity; the
 * service passed in is only stored.
 */
package com.lemon.levels.job;

import android.content.Context;

import com.octo.android.robospice.networkstate.NetworkStateChecker;

class SpiceNetworkChecker implements NetworkStateChecker {
    final CoreSpiceService service;

    SpiceNetworkChecker(final CoreSpiceService coreSpiceService) {
        this.service = coreSpiceService;
    }

    @Override
    public void checkPermissions(final Context context) {

    }

    @Override
    public boolean isNetworkAvailable(final Context context) {
        return true;
    }
}
