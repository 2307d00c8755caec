/*
 * Moves a dropped item from index at to index to by removing and reinserting it; for example, at 0
 * and to 2 turn A, B, C into B, C, A.
 */
package com.evdavik.live.calculator;

final class ReorderDropListener implements SizeChangeListener {
        final ShowReorderDialogTask dialogTask;

        ReorderDropListener(ShowReorderDialogTask dialogTask) {
            this.dialogTask = dialogTask;
        }

        @Override
        public final void onSizeChanged(int at, int to) {
            ReorderItem item = (ReorderItem) dialogTask.adapter.getItem(at);
            dialogTask.adapter.remove(item);
            dialogTask.adapter.insert(item, to);
        }
    }
