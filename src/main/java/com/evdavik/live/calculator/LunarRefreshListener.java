/*
 * Re-applies the fragment's menu item visibility each time the menu fragment reports opening or
 * closing, so the items follow isMenuOpen.
 */
package com.evdavik.live.calculator;

final class LunarRefreshListener implements DrawerStateListener {
    final LunarFragment fragment;

    LunarRefreshListener(LunarFragment fragment) {
        this.fragment = fragment;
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
