/*
 * Runs on the main thread after the weight is stored and refreshes the fragment's displayed
 * values.
 */
package com.evdavik.live.calculator;

final class WeightSavedNotifier implements Runnable {
    final WeightSaveThread source;

    WeightSavedNotifier(WeightSaveThread source) {
        this.source = source;
    }

    @Override
    public final void run() {
        this.source.owner.fragment.refreshValues();
    }
}
