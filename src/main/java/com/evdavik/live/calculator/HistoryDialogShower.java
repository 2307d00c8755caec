/*
 * Runs on the main thread with the loaded history and builds the history dialog. Its clear button,
 * item click and long-click handlers get this object so they can reach the list, the adapter and
 * the fragment. Nothing is shown when the list is empty.
 */
package com.evdavik.live.calculator;

import java.util.ArrayList;

final class HistoryDialogShower implements Runnable {
	final HistoryLoadTask loadTask;
	final ArrayList list;
	final HistoryAdapter adapter;
	
	HistoryDialogShower(HistoryLoadTask task, ArrayList list, HistoryAdapter ha) {
		loadTask = task;
		this.list = list;
		adapter = ha;
	}
	
	@Override
	public final void run() {
		if (list.size() > 0) {
			CvaDialog builder = DialogFactory.createGridBuilder(loadTask.fragment.context, loadTask.fragment.theme).setWindowSize(-1, -1);
			builder.setTitle(R.string.ccl_hst)
					.setTitleButton(R.drawable.ic_delete_white_24dp, new HistoryClearPrompt(this, builder))
					.setNegativeButton((IndexCallback) null)
					.setAdapter(adapter,
							new HistoryItemClickListener(this, builder),
							new HistoryItemLongClickListener(this, builder))
					.show(((MainActivity) loadTask.fragment.context).getFragmentManager(), "NCHistoryDialog");
		}
	}
}
