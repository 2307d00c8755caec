/*
 * Runs on the main thread after a deletion: closes the history dialog when no entries remain,
 * otherwise refreshes the adapter.
 */
package com.evdavik.live.calculator;

final class HistoryDeleteNotifier implements Runnable {
	final HistoryDeleteTask task;
	
	HistoryDeleteNotifier(HistoryDeleteTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		if (task.list.size() == 0) {
			task.historyDialog.dismiss();
		} else {
			task.adapter.notifyDataSetChanged();
		}
	}
}
