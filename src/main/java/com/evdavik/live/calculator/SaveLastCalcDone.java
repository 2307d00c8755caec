/*
 * On the main thread after the last calculator is saved, compares the part after "/" in the
 * activity's page tag with the chosen key. On a mismatch it marks the list as changed and records
 * the key. It then closes the drawer.
 */
package com.evdavik.live.calculator;

final class SaveLastCalcDone implements Runnable {
	final SaveLastCalcTask task;
	
	SaveLastCalcDone(SaveLastCalcTask task) {
		this.task = task;
	}
	
	@Override
	public final void run() {
		// Check key
		String[] oldTag = AppUtils.splitTokens(((MainActivity) task.menu.context).getPageTag(), "\\/", 2);
		
		// Setting listChanged keeps updateTitle from restoring the remembered title.
		if (!oldTag[1].trim().equals(task.calcName.trim())) { task.menu.listChanged = 1; task.menu.lastCalc = task.calcName.trim(); }
		task.menu.closeMenu();
	}
}
