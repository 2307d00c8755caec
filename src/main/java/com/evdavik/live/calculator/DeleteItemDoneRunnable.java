/*
 * Main-thread end of a single-record delete: dismisses the confirm dialog and reloads the
 * fragment's list.
 */
package com.evdavik.live.calculator;

final class DeleteItemDoneRunnable implements Runnable {
    final DeleteItemRunnable parent;

    DeleteItemDoneRunnable(DeleteItemRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.parent.dialog.dismiss();
        this.parent.parent.fragment.reload(false);
    }
}
