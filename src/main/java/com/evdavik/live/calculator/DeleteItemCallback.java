/*
 * Confirm handler that deletes the record at pos on the shared row thread and blocks until that
 * worker ends.
 */
package com.evdavik.live.calculator;

final class DeleteItemCallback extends IndexCallback {
    final GpaFragment fragment;
    final int pos;
    final CvaDialog dialog;

    DeleteItemCallback(GpaFragment fragment, int pos, CvaDialog dialog) {
        this.fragment = fragment;
        this.pos = pos;
        this.dialog = dialog;
    }

    @Override
    public final void onIndex(int index) {
        // A live row job is interrupted before the rowThread field is overwritten, so the fragment
        // tracks only the newest one.
        if (this.fragment.rowThread != null && this.fragment.rowThread.isAlive()) {
            this.fragment.rowThread.interrupt();
        }

        this.fragment.rowThread = new Thread(new DeleteItemRunnable(this));
        this.fragment.rowThread.start();

        try {
            // The dialog is dismissed later by DeleteItemDoneRunnable, not here.
            this.fragment.rowThread.join();
        } catch (InterruptedException e) {
        }
    }
}
