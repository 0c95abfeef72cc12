/*
 * Tracks whether the activity is currently resumed, so subclasses and posted tasks can check
 * getResumed() before touching the UI; the flag changes before the framework callbacks run.
 */
package com.lemon.levels.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {

	private boolean destroyed;
    private boolean resumed;

    /**
     * True between onResume and onPause, and false before the first resume.
     */
    protected boolean getResumed() {
        return resumed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;
    }

	@Override
	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

    private void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    @Override
    protected void onPause() {
        setResumed(false);
        super.onPause();
    }

    @Override
    protected void onResume() {
        setResumed(true);
        super.onResume();
    }
    
	
}
