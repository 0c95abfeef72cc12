/*
 * RoboSpice service whose network check is handed to SpiceNetworkChecker, built fresh on each call
 * with this service as its context.
 */
package com.lemon.levels.job;

import com.octo.android.robospice.UncachedSpiceService;
import com.octo.android.robospice.networkstate.NetworkStateChecker;

/**
 * Runs the game's spice jobs. None of them is cached, and they need no network.
 */
public class CoreSpiceService extends UncachedSpiceService {

    @Override
    protected NetworkStateChecker getNetworkStateChecker() {
        return new SpiceNetworkChecker(this);
    }
}
