/*
 * Runs on the main thread after the age is stored and refreshes the fragment's displayed values.
 */
package com.evdavik.live.calculator;

final class AgeSavedNotifier implements Runnable {
    final AgeSaveThread source;

    AgeSavedNotifier(AgeSaveThread source) {
        this.source = source;
    }

    @Override
    public final void run() {
        this.source.owner.fragment.refreshValues();
    }
}
