/*
 * Runnable that, when run, tells the adapter held by its HistoryInsertTask owner that the list
 * data changed, so its rows redraw.
 */
package com.evdavik.live.calculator;

final class AdapterRefreshRunnable implements Runnable {
    final HistoryInsertTask owner;

    AdapterRefreshRunnable(HistoryInsertTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.adapter.notifyDataSetChanged();
    }
}
