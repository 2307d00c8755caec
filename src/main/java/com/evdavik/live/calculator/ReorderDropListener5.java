/*
 * Applies a finished drag in the reorder dialog by moving the item at index from to index to in
 * the shared adapter.
 */
package com.evdavik.live.calculator;

final class ReorderDropListener5 implements SizeChangeListener {
	final ShowReorderDialogTask2 owner;
	
	ReorderDropListener5(ShowReorderDialogTask2 owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onSizeChanged(int from, int to) {
		// Move the dropped item to its new position
		ReorderItem item = (ReorderItem) owner.adapter.getItem(from);
		// Removal comes first, so to indexes the shortened list; for example, moving from 0 to 2
		// on [A, B, C] gives [B, C, A].
		owner.adapter.remove(item); owner.adapter.insert(item, to);
	}
}
