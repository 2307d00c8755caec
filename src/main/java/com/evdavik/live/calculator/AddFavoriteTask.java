/*
 * Background work that adds one calculator key to the stored favorites list and then hands off to
 * the main thread to refresh the menu. It reads the space-separated favorites from the database
 * and drops any key not found in the calculator string array. It appends the new key only if it is
 * absent, and saves only in that case.
 */
package com.evdavik.live.calculator;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

final class AddFavoriteTask implements Runnable {
	final CalculatorMenuFragment menu;
	final String calcName;
	
	AddFavoriteTask(CalculatorMenuFragment menu, String calcName) {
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
		
		// Walks backwards so that remove(ctr) does not shift entries still waiting to be checked;
		// for example, favorites [A, X, B] with X unknown become [A, B].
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
		
		// A duplicate add writes nothing, so the stale keys pruned above are persisted only when a
		// new key is appended.
		if (!favoriteApps.contains(calcName)) {
			favoriteApps.add(calcName);
			dbHelper.savePreference("NK_Favorite", DialogFactory.joinWords(favoriteApps));
		}
		
		dbHelper.helper.close();
		// Posted to the main looper so that the follow-up refresh starts from the UI thread.
		loopHandler.post(new AddFavoriteDone(this));
	}
}
