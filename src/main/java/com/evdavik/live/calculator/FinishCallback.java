/*
 * AdManager lifecycle hooks in which onShow finishes the activity held as AdManager's context, so
 * that context must be an Activity; the other hooks do nothing.
 */
package com.evdavik.live.calculator;

import android.app.Activity;

final class FinishCallback extends LifecycleHooks {
    final AdManager adManager;

    FinishCallback(AdManager adManager) {
        super();
        this.adManager = adManager;
    }

    @Override
    public final void onShow() {
        ((Activity) adManager.context).finish();
    }

    @Override
    public final void onHide() {
        ;
    }

    @Override
    public final void onDismiss() {
        ;
    }
}
