/*
 * Re-runs the fragment's menu visibility check on both drawer open and close, so the shown menu
 * items follow the drawer state.
 */
package com.evdavik.live.calculator;

final class GpaFragmentCallback implements DrawerStateListener {
    final GpaFragment gpaFragment;

    GpaFragmentCallback(GpaFragment fragment) {
        this.gpaFragment = fragment;
    }

    @Override
    public final void onOpened() {
        gpaFragment.updateMenuVisibility();
    }

    @Override
    public final void onClosed() {
        gpaFragment.updateMenuVisibility();
    }
}
