/*
 * Main-thread end of the clear-all job: closes the confirm dialog, then reloads the GPA list.
 */
package com.evdavik.live.calculator;

final class ClearAllDoneRunnable implements Runnable {
    final ClearAllRunnable parent;

    ClearAllDoneRunnable(ClearAllRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.parent.dialog.dismiss();
        this.parent.parent.fragment.reload(false);
    }
}
