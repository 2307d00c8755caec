/*
 * Runs on the main thread after a favorite is added and refreshes the menu list in place.
 */
package com.evdavik.live.calculator;

final class AddFavoriteDone implements Runnable {
	final AddFavoriteTask task;
	
	AddFavoriteDone(AddFavoriteTask task) {
		this.task = task;
	}
	
	@Override
	public final void run() { task.menu.refreshMenu(false); }
}
