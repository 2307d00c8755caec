package com.evdavik.live.calculator;

final class LoadRecordsDoneRunnable implements Runnable {
    final LoadRecordsRunnable parent;

    LoadRecordsDoneRunnable(LoadRecordsRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // The reverse flag given to the loader picks a new adapter (first load) or a refresh of the bound one.
        if (this.parent.reverse) {
            this.parent.fragment.bindAdapter();
        } else {
            this.parent.fragment.refreshList();
        }
    }
}
