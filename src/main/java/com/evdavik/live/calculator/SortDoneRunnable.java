/*
 * Main-thread step after a sort is stored; it reloads the GPA fragment's list.
 */
package com.evdavik.live.calculator;

final class SortDoneRunnable implements Runnable {
    final SortRunnable parent;

    SortDoneRunnable(SortRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.fragment.reload(false);
    }
}
