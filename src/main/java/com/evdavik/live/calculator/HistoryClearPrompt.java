/*
 * Opens a confirmation dialog when the history dialog's clear button is pressed; its positive
 * button runs HistoryClearConfirm, which gets this prompt so it can reach the shared list, the
 * adapter and the history dialog.
 */
package com.evdavik.live.calculator;

final class HistoryClearPrompt extends IndexCallback {
	final HistoryDialogShower shower;
	final CvaDialog builder;
	
	HistoryClearPrompt(HistoryDialogShower h, CvaDialog builder) {
		shower = h;
		this.builder = builder;
	}
	
	@Override
	public final void onIndex(int which) {
		CvaDialog confirmBuilder = DialogFactory.createSwitchBuilder(shower.loadTask.fragment.context, shower.loadTask.fragment.theme);
		confirmBuilder.setTitle(R.string.ccl_hst)
				.setMessage(R.string.lan_redelall)
				.setPositiveButton(new HistoryClearConfirm(this, confirmBuilder))
				.setNegativeButton((IndexCallback) null)
				.show(((MainActivity) shower.loadTask.fragment.context).getFragmentManager(), "HistoryClearDialog");
	}
}
