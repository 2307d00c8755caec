/*
 * Carries out the action picked from an entry's long-press menu. It reaches the fragment, the
 * list, the adapter and the history dialog through the long-click listener's shower.
 */
package com.evdavik.live.calculator;

final class HistoryMenuActionListener extends IndexCallback {
	final HistoryItemLongClickListener longClickListener;
	final CvaDialog builder;
	final int position;
	
	HistoryMenuActionListener(HistoryItemLongClickListener listener, CvaDialog builder, int i) {
		longClickListener = listener;
		this.builder = builder;
		position = i;
	}

	@Override
	public final void onIndex(int idx) {
		switch(idx) {
		// Index 2 is offered only for type 0 entries: it copies the entry into the database on the
		// fragment's work thread, interrupts any earlier live task and waits for the new one with
		// join.
		case 2:
			builder.dismiss();
			if (longClickListener.shower.loadTask.fragment.workT != null && longClickListener.shower.loadTask.fragment.workT.isAlive()) {
				longClickListener.shower.loadTask.fragment.workT.interrupt();
			}
			
			longClickListener.shower.loadTask.fragment.workT = new Thread(new HistoryInsertTask(longClickListener.shower.loadTask.fragment,
					longClickListener.shower.list, position, longClickListener.shower.adapter));
			longClickListener.shower.loadTask.fragment.workT.start();

			try {
				longClickListener.shower.loadTask.fragment.workT.join();
			} catch (InterruptedException ie) {}

			break;
			
		// Index 1 asks for confirmation first; HistoryDeleteConfirm gets the history dialog so the
		// deletion can close it once the list is empty.
		case 1:
			builder.dismiss();

			CvaDialog confirmBuilder = DialogFactory.createSwitchBuilder(longClickListener.shower.loadTask.fragment.context,
					longClickListener.shower.loadTask.fragment.theme);
			confirmBuilder.setTitle(longClickListener.shower.loadTask.fragment.formatHistoryLabel(
							((HistoryItem) longClickListener.shower.list.get(position)).formula))
					.setMessage(R.string.lan_redel)
					.setPositiveButton(new HistoryDeleteConfirm(longClickListener.shower.loadTask.fragment, longClickListener.historyDialog,
							longClickListener.shower.list, longClickListener.shower.adapter, position, confirmBuilder))
					.setNegativeButton((IndexCallback) null)
					.show(((MainActivity) longClickListener.shower.loadTask.fragment.context).getFragmentManager(), "RFDeleteDialog");
			break;
		// Index 0 closes both the menu and the history dialog and inserts the formula with
		// insertWrapped true, whereas a plain tap passes false.
		case 0:
			builder.dismiss();
			longClickListener.historyDialog.dismiss();
			longClickListener.shower.loadTask.fragment.calcPanel.insertWrapped(
					((HistoryItem) longClickListener.shower.list.get(position)).formula, true);
			break;
		
		default:
		}

	}

}
