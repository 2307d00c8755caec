/*
 * Opens an action menu for one entry on a long press, titled with the entry's shortened formula
 * and its value; HistoryMenuActionListener acts on the chosen index.
 */
package com.evdavik.live.calculator;

final class HistoryItemLongClickListener extends IndexLongClickHandler {
	final HistoryDialogShower shower;
	final CvaDialog historyDialog;
	
	HistoryItemLongClickListener(HistoryDialogShower shower, CvaDialog historyDialog) {
		this.shower = shower;
		this.historyDialog = historyDialog;
	}
	
	@Override
	public final boolean onIndexLongClick(int position) {
		String[] items = null;
		String[] nnAllItems = new String[] { shower.loadTask.fragment.context.getString(R.string.ccl_eei),
				shower.loadTask.fragment.context.getString(R.string.bas_delete),
				shower.loadTask.fragment.context.getString(R.string.ccl_prt) };
		String[] nnSysItems = new String[] { shower.loadTask.fragment.context.getString(R.string.ccl_eei),
				shower.loadTask.fragment.context.getString(R.string.bas_delete)};

		// Type 0 entries get three actions and other entries only the first two, so index 2 in
		// HistoryMenuActionListener can only come from a type 0 entry.
		items = (((HistoryItem) shower.list.get(position)).type == 0) ? nnAllItems : nnSysItems;

		String title = shower.loadTask.fragment.formatHistoryLabel(((HistoryItem) shower.list.get(position)).formula);
		
		CvaDialog builder = DialogFactory.createGridBuilder(shower.loadTask.fragment.context, shower.loadTask.fragment.theme);
		builder.setTitle(title).setItems(items, new HistoryMenuActionListener(this, builder, position), null)
				.show(((MainActivity) shower.loadTask.fragment.context).getFragmentManager(), "HistoryMenuDialog");
		return true;
	}
	
}
