/*
 * Forwards drawer open and close events to refreshMenu, so the anniversary menu items switch
 * visibility whenever the drawer changes state.
 */
package com.evdavik.live.calculator;

final class AnniversaryRefreshListener implements DrawerStateListener {
    final AnniversaryFragment fragment;
    AnniversaryRefreshListener(AnniversaryFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onOpened() {
        fragment.refreshMenu();
    }
    @Override
    public final void onClosed() {
        fragment.refreshMenu();
    }
}
