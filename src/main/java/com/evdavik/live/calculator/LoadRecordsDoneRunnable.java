package com.evdavik.live.calculator;

final class LoadRecordsDoneRunnable implements Runnable {
    final LoadRecordsRunnable parent;

    LoadRecordsDoneRunnable(LoadRecordsRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // The reverse flag given to the loader picks the reversed or the normal display.
        if (this.parent.reverse) {
            GpaFragment.showReversedRecords(this.parent.g);
        } else {
            GpaFragment.showRecords(this.parent.g);
        }
    }
}
