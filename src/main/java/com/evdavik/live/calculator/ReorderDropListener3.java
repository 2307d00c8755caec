/*
 * Applies a drop in the reorder list: it takes the item at the from position out of the adapter
 * and inserts it at the to position.
 */
package com.evdavik.live.calculator;

final class ReorderDropListener3 implements SizeChangeListener {
    final ReorderDialogTask task;

    ReorderDropListener3(ReorderDialogTask task) {
        this.task = task;
    }

    @Override
    public final void onSizeChanged(int from, int to) {
        ReorderItem item = (ReorderItem) task.adapter.getItem(from);
        task.adapter.remove(item);
        task.adapter.insert(item, to);
    }
}
