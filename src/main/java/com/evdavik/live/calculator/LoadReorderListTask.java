package com.evdavik.live.calculator;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads the stored favorites into reorder items off the main thread, then posts the dialog to the
 * main thread.
 */
final class LoadReorderListTask implements Runnable {
	final CalculatorMenuFragment menu;
	final String calcName;
	
	LoadReorderListTask(CalculatorMenuFragment menu, String calcName) {
		this.menu = menu;
		this.calcName = calcName;
	}
	
	@Override
	public final void run() {
		Handler loopHandler = new Handler(Looper.getMainLooper());
		TimeZoneDb dbHelper = new TimeZoneDb(menu.context);
		dbHelper.open(0);
		ArrayList favoriteApps = AppUtils.splitWords(dbHelper.getPreference("NK_Favorite", "NOR CUR UNT DCT TMZ"));
		
		// Get a list of menu
		String[] allCalculators = menu.context.getResources().getStringArray(R.array.list_calculator);
		String[] loadedCalculators = new String[allCalculators.length];
		
		// Get the keys of the calculator list
		for (int ctr = 0; ctr < allCalculators.length; ctr++) {
			String[] temp = AppUtils.splitTokens(allCalculators[ctr], "\\:", 2);
			loadedCalculators[ctr] = temp[0].trim();
		}
		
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
		
		// Prepare the list of items to reorder
		final ArrayList reorderListFavs = new ArrayList();
		reorderListFavs.clear();
		
		// Initialize the reorder list parameters
		int defPos = 0;
		// The adapter wraps reorderListFavs, and the same list goes to the dialog task, which
		// later saves from it.
		final ReorderAdapter reorderAdapter = new ReorderAdapter(menu.context, reorderListFavs, menu.theme);
		final HashMap listTagUses1 = new HashMap();
		listTagUses1.clear();
		HashMap calculatorLabels = menu.getLabelMap();
		
		for (int ctr = 0; ctr < favoriteApps.size(); ctr++) {
			// Add the current functions into the hashmap
			String tempFavGet = (String) favoriteApps.get(ctr);
			// "CPn" maps each item's starting index to its key, and SaveReorderTask looks keys up
			// again through ReorderItem.order. Both sides format n with "%d", so the keys match.
			listTagUses1.put("CP" + String.format("%d", ctr), tempFavGet);
			String studyBuddy = (String) calculatorLabels.get(tempFavGet);
			
			// Add the item to the reorder adapter
			reorderListFavs.add(new ReorderItem(ctr, studyBuddy));
			
			// Check if the given calculator matches the current row
			if (tempFavGet.equals(calcName)) {
				// Row to scroll to. It stays 0 when calcName is not among the favorites.
				defPos = ctr;
			}
		}
		
		dbHelper.helper.close();
		loopHandler.post(new ShowReorderDialogTask2(this, reorderAdapter, defPos, reorderListFavs, listTagUses1));
	}
}
