/*
 * Moves a dropped item from position i to position j: with A, B, C, moving 0 to 2 gives B, C, A.
 */
package com.evdavik.live.calculator;

final class ReorderDropHandler implements SizeChangeListener {

    final ReorderDialogTask2 task;

    ReorderDropHandler(ReorderDialogTask2 reorderdialogtask2) {
        task = reorderdialogtask2;
    }

    public final void onSizeChanged(int i, int j) {
        ReorderItem reorderitem = (ReorderItem) task.adapter.getItem(i);
        task.adapter.remove(reorderitem);
        task.adapter.insert(reorderitem, j);
    }
}
