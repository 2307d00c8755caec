/*
 * AdManager lifecycle hooks that keep AdManager.ready in step: onHide clears it, onDismiss sets
 * it, and onShow leaves it unchanged.
 */
package com.evdavik.live.calculator;

final class FlagCallback extends LifecycleHooks {
    final AdManager adManager;

    FlagCallback(AdManager adManager) {
        super();
        this.adManager = adManager;
    }

    @Override
    public final void onShow() {
        ;
    }

    @Override
    public final void onHide() {
        adManager.ready = false;
    }

    @Override
    public final void onDismiss() {
        adManager.ready = true;
    }
}
