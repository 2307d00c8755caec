/*
 * Posted to the main thread once SortAndSaveTask has written the new order; it reloads the owner's
 * entries.
 */
package com.evdavik.live.calculator;

final class RefreshAfterSortTask implements Runnable {
        final SortAndSaveTask sortTask;

        RefreshAfterSortTask(SortAndSaveTask sortTask) {
            this.sortTask = sortTask;
        }

        @Override
        public final void run() {
            AnniversaryFragment.reloadEntries(sortTask.owner);
        }
    }
