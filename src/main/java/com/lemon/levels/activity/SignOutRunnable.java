/*
 * Signs the user out of game services, then redraws the menu for the signed-out state.
 */
package com.lemon.levels.activity;

class SignOutRunnable implements Runnable {

	private final MenuActivity menuActivity;

	SignOutRunnable(MenuActivity menuActivity) {
		this.menuActivity = menuActivity;
	}

	@Override
	public void run() {
		menuActivity.getGameHelper().signOut();
		menuActivity.updateVisibility();
	}

}
