/*
 * Runs on the main thread after the height is stored and refreshes the fragment's displayed
 * values.
 */
package com.evdavik.live.calculator;

final class HeightSavedNotifier implements Runnable {
    final HeightSaveThread source;

    HeightSavedNotifier(HeightSaveThread source) {
        this.source = source;
    }

    @Override
    public final void run() {
        this.source.owner.fragment.refreshValues();
    }
}
