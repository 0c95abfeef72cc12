/*
 * Finishes a settings-panel close animation, whether it ends or is cancelled. It recomputes
 * visibility, then returns the settings button to zero rotation and translation, undoing the
 * slide-off and -60 degree turn of an animated close.
 */
package com.lemon.levels.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SettingsCloseListener extends AnimatorListenerAdapter {

	private final MenuActivity menuActivity;

	SettingsCloseListener(MenuActivity menuActivity) {
		this.menuActivity = menuActivity;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		menuActivity.updateVisibility();
		menuActivity.settingsButton.setRotation(0);
		menuActivity.settingsButton.setTranslationX(0);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		menuActivity.updateVisibility();
		menuActivity.settingsButton.setRotation(0);
		menuActivity.settingsButton.setTranslationX(0);
	}

}
