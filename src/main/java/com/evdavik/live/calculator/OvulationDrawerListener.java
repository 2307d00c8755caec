/*
 * Refreshes the fragment's menu whenever the drawer finishes opening or closing, so the menu is
 * rebuilt on both transitions.
 */
package com.evdavik.live.calculator;

final class OvulationDrawerListener implements DrawerStateListener {
    final OvulationFragment fragment;

    OvulationDrawerListener(OvulationFragment ovulationFragment) {
        this.fragment = ovulationFragment;
    }

    @Override
    public final void onOpened() {
        this.fragment.refreshMenu();
    }

    @Override
    public final void onClosed() {
        this.fragment.refreshMenu();
    }
}
