/*
 * Background work that turns the reordered dialog items back into calculator keys and saves them
 * as the space-separated favorites list.
 */
package com.evdavik.live.calculator;

import android.os.Handler;
import android.os.Looper;

final class SaveReorderTask implements Runnable {
	final ReorderDialogCallback3 reorderTask;
	
	SaveReorderTask(ReorderDialogCallback3 reorderTask) {
		this.reorderTask = reorderTask;
	}
	
	@Override
	public final void run() {
		Handler loopHandler = new Handler(Looper.getMainLooper());
		TimeZoneDb dbHelper = new TimeZoneDb(reorderTask.owner.loadTask.menu.context);
		dbHelper.open(1);
		String dbList = "";
		
		for (int ctr = 0; ctr < reorderTask.owner.items.size(); ctr++) {
			// Each item's order is its index at load time, so its key is labels["CP" + order]; for
			// example, with keys A, B, C, items now ordered 2, 0, 1 produce "C A B ".
			dbList += (((String) reorderTask.owner.labels.get("CP" + String.format("%d", ((ReorderItem) reorderTask.owner.items.get(ctr)).order))).trim() + " ");
		}
		
		// trim() drops the trailing space left by the loop.
		dbHelper.savePreference("NK_Favorite", dbList.trim());
		
		dbHelper.helper.close();
		loopHandler.post(new SaveReorderDone(this));
	}
}
