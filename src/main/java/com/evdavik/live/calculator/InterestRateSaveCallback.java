/*
 * Runnable posted to the main looper after the rate is saved; it redraws the interest fragment's
 * views.
 */
package com.evdavik.live.calculator;

final class InterestRateSaveCallback implements Runnable
{
    final InterestRateSaveThread parent;

    InterestRateSaveCallback(InterestRateSaveThread interestratesavethread) {
        this.parent = interestratesavethread;
    }

    @Override
    public final void run() {
        this.parent.parent.interestFragment.refreshViews();
    }
}
