/*
 * Background work that removes one calculator key from the stored favorites and then posts a menu
 * refresh to the main thread. It first prunes the list of keys missing from the calculator array,
 * then removes every copy of the given key. The result is always saved, even when nothing was
 * removed.
 */
package com.evdavik.live.calculator;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

final class RemoveFavoriteTask implements Runnable {
	final CalculatorMenuFragment menu;
	final String calcName;
	
	RemoveFavoriteTask(CalculatorMenuFragment menu, String calcName) {
		this.menu = menu;
		this.calcName = calcName;
	}
	
	@Override
	public final void run() {
		Handler loopHandler = new Handler(Looper.getMainLooper());
		TimeZoneDb dbHelper = new TimeZoneDb(menu.context);
		dbHelper.open(1);
		ArrayList favoriteApps = AppUtils.splitWords(dbHelper.getPreference("NK_Favorite", "NOR CUR UNT DCT TMZ"));
		
		// Get a list of menu
		String[] allCalculators = menu.context.getResources().getStringArray(R.array.list_calculator);
		String[] loadedCalculators = new String[allCalculators.length];
		
		// Get the keys of the calculator list
		for (int ctr = 0; ctr < allCalculators.length; ctr++) {
			String[] temp = AppUtils.splitTokens(allCalculators[ctr], "\\:", 2);
			loadedCalculators[ctr] = temp[0].trim();
		}
		
		// Iterates backwards so that removing an unknown key does not skip the entry that follows
		// it.
		for (int ctr = (favoriteApps.size() - 1); ctr >= 0; ctr--) {
			boolean wasFound = false;
			
			// Check through all calculators
			for (int tmr = 0; tmr < loadedCalculators.length; tmr++) {
				if (favoriteApps.get(ctr).equals(loadedCalculators[tmr])) {
					wasFound = true;
					break;
				}
			}
			
			// Delete if not found
			if (!wasFound) { favoriteApps.remove(ctr); }
		}
		
		// Removes every occurrence of the key; for example, [A, B, A] minus A leaves [B].
		for (int c = (favoriteApps.size() - 1); c >= 0; c--) {
			if (((String) favoriteApps.get(c)).equals(calcName)) { favoriteApps.remove(c); }
		}
		
		dbHelper.savePreference("NK_Favorite", DialogFactory.joinWords(favoriteApps));
		
		dbHelper.helper.close();
		loopHandler.post(new RemoveFavoriteDone(this));
	}
}
