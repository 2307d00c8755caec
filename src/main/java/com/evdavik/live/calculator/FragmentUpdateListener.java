/*
 * Passes the menu fragment's open and close notifications on to HexFragment.updateMenuItems, so
 * the action-bar items are chosen again on each change.
 */
package com.evdavik.live.calculator;

final class FragmentUpdateListener implements DrawerStateListener {
    final HexFragment fragment;

    FragmentUpdateListener(HexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onOpened() {
        fragment.updateMenuItems();
    }

    @Override
    public final void onClosed() {
        fragment.updateMenuItems();
    }
}
