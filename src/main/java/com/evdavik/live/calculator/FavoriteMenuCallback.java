/*
 * Handles the dialog options for a favorite calculator. Index 0 removes it in the background
 * through RemoveFavoriteTask, and index 1 loads the favorites for the reorder dialog through
 * LoadReorderListTask.
 */
package com.evdavik.live.calculator;

final class FavoriteMenuCallback extends IndexCallback {
	final CalculatorMenuFragment menu;
	final String calcName;
	
	FavoriteMenuCallback(CalculatorMenuFragment menu, String calcName) {
		this.menu = menu;
		this.calcName = calcName;
	}
	
	@Override
	public final void onIndex(int id) {
		switch (id) {
		case 0: // Remove from Favorites
			// Remove the calculator from the favorites
			if (menu.favoriteThread != null) { if (menu.favoriteThread.isAlive()) { menu.favoriteThread.interrupt(); } }
			menu.favoriteThread = new Thread(new RemoveFavoriteTask(menu, calcName));
			menu.favoriteThread.start();
			
			break;
		case 1: // Reorder Favorites
			// Load the favorites for reordering
			if (menu.refreshThread != null) { if (menu.refreshThread.isAlive()) { menu.refreshThread.interrupt(); } }
			menu.refreshThread = new Thread(new LoadReorderListTask(menu, calcName));
			menu.refreshThread.start();
			
			// Blocks the calling thread until the list is loaded; the dialog itself appears later
			// through a task posted to the main looper.
			try {
				menu.refreshThread.join();
			} catch (InterruptedException ex) {
				// Do nothing :)
			}
			break;
		}
	}
}
