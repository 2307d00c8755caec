/*
 * Confirm handler that deletes every GPA record on a background row thread and waits for that
 * thread to finish.
 */
package com.evdavik.live.calculator;

final class ClearAllCallback extends IndexCallback {
    final GpaFragment fragment;
    final CvaDialog dialog;

    ClearAllCallback(GpaFragment fragment, CvaDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onIndex(int index) {
        // Only one row job is tracked, so any live one is interrupted before the shared rowThread
        // reference is replaced.
        if (this.fragment.rowThread != null && this.fragment.rowThread.isAlive()) {
            this.fragment.rowThread.interrupt();
        }

        this.fragment.rowThread = new Thread(new ClearAllRunnable(this));
        this.fragment.rowThread.start();

        try {
            // Blocks until the delete ends; the worker posts the dismiss and reload to the main
            // looper.
            this.fragment.rowThread.join();
        } catch (InterruptedException e) {
        }
    }
}
