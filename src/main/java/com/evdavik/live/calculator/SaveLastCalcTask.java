/*
 * Background work that stores the selected calculator key, trimmed, under NK_Last in the default
 * shared preferences, then posts SaveLastCalcDone to the main thread.
 */
package com.evdavik.live.calculator;

import android.os.Handler;
import android.os.Looper;

final class SaveLastCalcTask implements Runnable {
	final CalculatorMenuFragment menu;
	final String calcName;
	
	SaveLastCalcTask(CalculatorMenuFragment menu, String calcName) {
		this.menu = menu;
		this.calcName = calcName;
	}
	
	@Override
	public final void run() {
		Handler loopHandler = new Handler(Looper.getMainLooper());
		
		// Save the new selection
		menu.prefs.edit().putString("NK_Last", calcName.trim()).apply();
		loopHandler.post(new SaveLastCalcDone(this));
	}
}
