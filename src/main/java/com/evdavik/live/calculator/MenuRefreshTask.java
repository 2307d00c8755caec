package com.evdavik.live.calculator;

import android.os.Handler;
import android.os.Looper;

import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Rebuilds menu.rows off the main thread, then posts MenuRefreshDone to apply it. Rows go promoted
 * apps, then favorites, then the rest sorted by label.
 */
final class MenuRefreshTask implements Runnable {
	final CalculatorMenuFragment menu;
	final boolean openOnLoad;
	
	MenuRefreshTask(CalculatorMenuFragment menu, boolean openOnLoad) {
		this.menu = menu;
		this.openOnLoad = openOnLoad;
	}
	
	@Override
	public final void run() {
		Handler loopHandler = new Handler(Looper.getMainLooper());
		TimeZoneDb dbHelper = new TimeZoneDb(menu.context);
		dbHelper.open(0);
		
		// Initialize the General List
		menu.rows.clear();
		
		// Load the promoted apps and the favorites
		ArrayList otherApps = menu.getOtherApps();
		// Favorites are stored as space-separated keys, and the default applies when none are
		// saved.
		ArrayList favoriteApps = AppUtils.splitWords(dbHelper.getPreference("NK_Favorite", "NOR CUR UNT DCT TMZ"));
		
		// Get a list of menu
		String[] allCalculators = menu.context.getResources().getStringArray(R.array.list_calculator);
		String[] loadedCalculators = new String[allCalculators.length];
		
		// Get the keys of the calculator list
		for (int ctr = 0; ctr < allCalculators.length; ctr++) {
			String[] temp = AppUtils.splitTokens(allCalculators[ctr], "\\:", 2);
			loadedCalculators[ctr] = temp[0].trim();
		}
		
		// Walks backwards so removing an index does not skip the next entry. Drops saved keys no
		// longer in list_calculator.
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
		
		final TimeZoneDb dbLastCalc = dbHelper;
		ArrayList alphaReverseFunctions = new ArrayList(); {
			// Initialize the locale-based collator
			HashMap calculatorLabels = menu.getLabelMap();
			Collator latinIX = Collator.getInstance(Locale.getDefault());
			
			// Prepare the ordered list
			ArrayList memoOrdered = new ArrayList();
			ArrayList currentMemos = memoOrdered;
			ArrayList favoritesOr = favoriteApps;
			
			// Initialize the ordered list
			memoOrdered.clear();
			String[] rawMemos = menu.context.getResources().getStringArray(R.array.list_calculator);
			String[] loadedMemos = new String[rawMemos.length];
			String[] loadedLabels = new String[rawMemos.length];
			
			// Split it into keys and labels
			for (int ctr = 0; ctr < rawMemos.length; ctr++) {
				String[] temp = AppUtils.splitTokens(rawMemos[ctr], "\\:", 2);
				loadedMemos[ctr] = temp[0].trim();
				loadedLabels[ctr] = temp[1].trim();
			}
			
			// Order the calculators alphabetically except for the favorites
			for (int c = 0; c < rawMemos.length; c++) {
				// Get the current calculator
				String alphaMemo = loadedMemos[c];
				
				// Check if its the favorite
				if (!favoritesOr.contains(alphaMemo)) {
					// Check its spot
					int favIX = memoOrdered.size();
					
					// Insertion sort: the key goes before the first placed key whose label
					// collates after its own, so equal labels keep resource order. Example: with B
					// and D placed, C lands at index 1.
					for (int g = 0; g < memoOrdered.size(); g++) {
						// Get the label to compare against
						String memoAlpha = loadedLabels[c];
						String tempAlpha = (String) calculatorLabels.get(memoOrdered.get(g));
						
						// Uses the default locale, so the order follows the device's alphabet
						// rules.
						int compareVal = latinIX.compare(memoAlpha, tempAlpha);
						
						if (compareVal < 0) {
							// If the label passed alphabetically, place it in front
							favIX = g; break;
						}
					}
					
					// Insert it into its proper spot
					memoOrdered.add(favIX, alphaMemo);
				}
			}
			
			// Use the ordered list
			alphaReverseFunctions = currentMemos;
		}
		
		// Load all menus
		ArrayList menuNamesAll = alphaReverseFunctions;
		HashMap menuDescs = menu.getLabelMap();
		
		// Skip the group headers when at most one section is shown
		boolean isOnlyGroup = ((otherApps.size() == 0) && ((favoriteApps.size() == 0) || (menuNamesAll.size() == 0)));
		
		// Begin listing the menu entries, but other apps first
		if (otherApps.size() != 0) {
			// Promoted apps always get a header, even when they are the only section.
			menu.rows.add(new MenuEntry(menu, "GROUP", menu.context.getString(R.string.APKTOOL_DUMMY_4c), false));
			
			for (int ctr = 0; ctr < otherApps.size(); ctr++) {
				menu.rows.add(new MenuEntry(menu, "OTHERAPP", (String) otherApps.get(ctr), false));
			}
		}
		
		if (favoriteApps.size() != 0) {
			if (!isOnlyGroup) { menu.rows.add(new MenuEntry(menu, "GROUP", menu.context.getString(R.string.mmn_fvr), false)); }
			
			for (int ctr = 0; ctr < favoriteApps.size(); ctr++) {
				// The key is stored as type and the label as text, so no calculator key may equal
				// "GROUP" or "OTHERAPP".
				menu.rows.add(new MenuEntry(menu, (String) favoriteApps.get(ctr), (String) menuDescs.get(favoriteApps.get(ctr)), true));
			}
		}
		
		if (menuNamesAll.size() != 0) {
			if (!isOnlyGroup) { menu.rows.add(new MenuEntry(menu, "GROUP", menu.context.getString(R.string.mmn_alt), false)); }
			
			for (int ctr = 0; ctr < menuNamesAll.size(); ctr++) {
				menu.rows.add(new MenuEntry(menu, (String) menuNamesAll.get(ctr), (String) menuDescs.get(menuNamesAll.get(ctr)), false));
			}
		}
		
		// Close the Database
		dbLastCalc.helper.close();
		// Adapter updates must run on the main thread.
		loopHandler.post(new MenuRefreshDone(this));
	}
}
