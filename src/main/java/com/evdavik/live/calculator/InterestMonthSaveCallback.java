/*
 * Runnable posted to the main looper after the month is saved; it goes from thread to listener to
 * fragment and redraws the views.
 */
package com.evdavik.live.calculator;

final class InterestMonthSaveCallback implements Runnable
{
    final InterestMonthSaveThread parent;

    InterestMonthSaveCallback(InterestMonthSaveThread interestmonthsavethread) {
        this.parent = interestmonthsavethread;
    }

    @Override
    public final void run() {
        this.parent.parent.interestFragment.refreshViews();
    }
}
