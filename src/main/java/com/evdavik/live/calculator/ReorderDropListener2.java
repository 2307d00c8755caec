/*
 * Drop handler that moves the dragged item in the reorder adapter from one index to another.
 */
package com.evdavik.live.calculator;

final class ReorderDropListener2 implements SizeChangeListener {
    final ReorderDialogRunnable parent;

    ReorderDropListener2(ReorderDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void onSizeChanged(int from, int to) {
        ReorderItem item = (ReorderItem) this.parent.runnableWithArg.getItem(from);
        this.parent.runnableWithArg.remove(item);
        // to applies after removal: A,B,C,D with from 0 and to 2 gives B,C,A,D.
        this.parent.runnableWithArg.insert(item, to);
    }
}
