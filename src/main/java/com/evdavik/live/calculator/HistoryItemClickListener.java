/*
 * Closes the history dialog when an entry is tapped and passes that entry's formula to the panel's
 * insertWrapped with false.
 */
package com.evdavik.live.calculator;

final class HistoryItemClickListener extends IndexCallback {
	final HistoryDialogShower shower;
	final CvaDialog historyDialog;
	
	HistoryItemClickListener(HistoryDialogShower shower, CvaDialog builder) {
		this.shower = shower;
		historyDialog = builder;
	}
	
	@Override
	public final void onIndex(int which) {
		historyDialog.dismiss();
		shower.loadTask.fragment.calcPanel.insertWrapped(
				((HistoryItem) shower.list.get(which)).formula, false);
	}
	
}
