/*
 * Runs on the main thread after a favorite is removed and refreshes the menu list in place.
 */
package com.evdavik.live.calculator;

final class RemoveFavoriteDone implements Runnable {
	final RemoveFavoriteTask task;
	
	RemoveFavoriteDone(RemoveFavoriteTask task) {
		this.task = task;
	}
	
	@Override
	public final void run() { task.menu.refreshMenu(false); }
}
