/*
 * On the main thread after a new order is saved, dismisses the reorder dialog and refreshes the
 * menu list in place.
 */
package com.evdavik.live.calculator;

final class SaveReorderDone implements Runnable {
	final SaveReorderTask task;
	
	SaveReorderDone(SaveReorderTask task) {
		this.task = task;
	}
	
	@Override
	public final void run() {
		task.reorderTask.dialog.dismiss();
		task.reorderTask.owner.loadTask.menu.refreshMenu(false);
	}
}
