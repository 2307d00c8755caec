package com.evdavik.live.calculator;

/**
 * Positive button: replaces any running favorites thread with a save.
 */
final class ReorderDialogCallback3 extends IndexCallback {
	final ShowReorderDialogTask2 owner;
	final CvaDialog dialog;
	
	ReorderDialogCallback3(ShowReorderDialogTask2 owner, CvaDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public final void onIndex(int id) {
		// Save the changes
		if (owner.loadTask.menu.favoriteThread != null) { if (owner.loadTask.menu.favoriteThread.isAlive()) { owner.loadTask.menu.favoriteThread.interrupt(); } }
		owner.loadTask.menu.favoriteThread = new Thread(new SaveReorderTask(this));
		owner.loadTask.menu.favoriteThread.start();
	}
}
