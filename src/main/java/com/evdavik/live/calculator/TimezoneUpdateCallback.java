/*
 * Updates the fragment's menu visibility when the drawer opens and again when it closes; both
 * events lead to the same call.
 */
package com.evdavik.live.calculator;

final class TimezoneUpdateCallback implements DrawerStateListener {
    final CalculatorFragment fragment;

    TimezoneUpdateCallback(CalculatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onOpened() {
        fragment.updateMenuVisibility();
    }

    @Override
    public final void onClosed() {
        fragment.updateMenuVisibility();
    }
}
