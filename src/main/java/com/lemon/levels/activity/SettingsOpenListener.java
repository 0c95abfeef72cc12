/*
 * After the open animation ends or is cancelled, recomputes menu visibility; with settingsOpen
 * already true, a signed-in user keeps the sign-out button and panel shown.
 */
package com.lemon.levels.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SettingsOpenListener extends AnimatorListenerAdapter {

	private final MenuActivity menuActivity;

	SettingsOpenListener(MenuActivity menuActivity) {
		this.menuActivity = menuActivity;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		menuActivity.updateVisibility();
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		menuActivity.updateVisibility();
	}

}
