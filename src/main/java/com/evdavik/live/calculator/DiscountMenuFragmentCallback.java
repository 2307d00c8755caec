package com.evdavik.live.calculator;

/**
 * Keeps the discount page's menu items in step with the drawer. Opening and closing both re-run
 * updateMenuVisibility.
 */
final class DiscountMenuFragmentCallback implements DrawerStateListener {
    final DiscountFragment fragment;

    DiscountMenuFragmentCallback(DiscountFragment fragment) {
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
