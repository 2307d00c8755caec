/*
 * Runnable posted to the main looper once the price and target are saved; it redraws the interest
 * fragment's views.
 */
package com.evdavik.live.calculator;

final class InterestPriceSaveCallback implements Runnable
{
    final InterestPriceSaveThread parent;

    InterestPriceSaveCallback(InterestPriceSaveThread interestpricesavethread) {
        parent = interestpricesavethread;
    }

    @Override
    public final void run() {
        parent.parent.interestFragment.refreshViews();
    }
}
