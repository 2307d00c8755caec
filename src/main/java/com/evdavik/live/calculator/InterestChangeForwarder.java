/*
 * Drawer state listener that asks the interest fragment to update its menu items on both opening
 * and closing, so the menu matches either drawer state.
 */
package com.evdavik.live.calculator;

final class InterestChangeForwarder implements DrawerStateListener {
    private final InterestFragment interestFragment;

    InterestChangeForwarder(InterestFragment interestfragment) {
        this.interestFragment = interestfragment;
    }

    @Override
    public final void onOpened() {
        this.interestFragment.updateMenuItems();
    }

    @Override
    public final void onClosed() {
        this.interestFragment.updateMenuItems();
    }
}
