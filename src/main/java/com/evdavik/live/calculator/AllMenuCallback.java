/*
 * Handles the single option of the dialog shown for a calculator that is not a favorite: index 0
 * starts an AddFavoriteTask on the fragment's shared favoriteThread.
 */
package com.evdavik.live.calculator;

final class AllMenuCallback extends IndexCallback {
	final CalculatorMenuFragment menu;
	final String calcName;
	
	AllMenuCallback(CalculatorMenuFragment menu, String calcName) {
		this.menu = menu;
		this.calcName = calcName;
	}
	
	@Override
	public final void onIndex(int id) {
		switch (id) {
		case 0: // Add to Favorites
			// Add the calculator to the favorites
			if (menu.favoriteThread != null) { if (menu.favoriteThread.isAlive()) { menu.favoriteThread.interrupt(); } }
			menu.favoriteThread = new Thread(new AddFavoriteTask(menu, calcName));
			menu.favoriteThread.start();
			
			break;
		}
	}
}
