/*
 * Runs on the main thread after the gender is stored and refreshes the fragment's displayed
 * values.
 */
package com.evdavik.live.calculator;

final class GenderSavedNotifier implements Runnable {
    final GenderSaveRunnable source;

    GenderSavedNotifier(GenderSaveRunnable source) {
        this.source = source;
    }

    @Override
    public final void run() {
        source.holder.owner.refreshValues();
    }
}
