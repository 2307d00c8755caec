/*
 * Runnable that AdManager.init posts with a delay; when run, it calls fireAd.
 */
package com.evdavik.live.calculator;

final class AdStartTask implements Runnable {
    final AdManager manager;

    AdStartTask(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        this.manager.fireAd();
    }
}
