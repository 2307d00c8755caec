/*
 * Main-thread end of a record save: dismisses the input dialog and reloads the GPA list.
 */
package com.evdavik.live.calculator;

final class SaveRecordDoneRunnable implements Runnable {
    final SaveRecordRunnable parent;

    SaveRecordDoneRunnable(SaveRecordRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.parent.dialog.dismiss();
        this.parent.parent.fragment.reload(false);
    }
}
