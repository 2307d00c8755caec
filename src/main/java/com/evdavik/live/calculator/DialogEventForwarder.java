/*
 * Drawer listener that refreshes the health fragment's menu items whenever the drawer opens or
 * closes.
 */
package com.evdavik.live.calculator;

final class DialogEventForwarder implements DrawerStateListener {
    final HealthFragment owner;

    DialogEventForwarder(HealthFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onOpened() {
        this.owner.updateMenuItems();
    }

    @Override
    public final void onClosed() {
        this.owner.updateMenuItems();
    }
}
