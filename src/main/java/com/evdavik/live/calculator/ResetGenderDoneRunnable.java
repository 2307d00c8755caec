/*
 * Main-thread step run after the gender preference is removed; it refreshes the health fragment's
 * displayed values.
 */
package com.evdavik.live.calculator;

final class ResetGenderDoneRunnable implements Runnable {
    final ResetGenderRunnable parent;

    ResetGenderDoneRunnable(ResetGenderRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.parent.owner.refreshValues();
    }
}
