/*
 * Gives each activity its own SpiceManager, started before super.onStart and asked to stop in
 * onStop, so requests made from onStart onward in subclasses have a running manager.
 */
package com.lemon.levels.activity;

import com.lemon.levels.job.CoreSpiceService;
import com.octo.android.robospice.SpiceManager;

public class SpiceActivity extends BaseActivity {
	
	private SpiceManager spiceManager = new SpiceManager(CoreSpiceService.class);

	protected SpiceManager getSpiceManager() {
		return spiceManager;
	}

	@Override
	protected void onStart() {
		spiceManager.start(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		spiceManager.shouldStop();
		super.onStop();
	}
	
}
