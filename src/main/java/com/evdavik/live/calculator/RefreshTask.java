/*
 * Posted to the main thread by DeferredRefresh: shows the menu fragment, opens the calculator
 * whose id is in the activity's toCalId, then hides the other fragments.
 */
package com.evdavik.live.calculator;

final class RefreshTask implements Runnable {
    final DeferredRefresh owner;

    RefreshTask(final DeferredRefresh deferredRefresh) {
        owner = deferredRefresh;
    }

    @Override
    public final void run() {
        owner.activity.showMenuFragment();
        owner.activity.openCalculator(owner.activity.toCalId);
        owner.activity.hideOtherFragments();
    }
}
