/*
 * Opens the date behind a tapped memo search result.
 */
package com.evdavik.live.calculator;

final class MemoResultCallback extends IndexCallback {
    final MemoSearchResultTask task;

    MemoResultCallback(MemoSearchResultTask memoSearchResultTask) {
        this.task = memoSearchResultTask;
    }

    @Override
    public final void onIndex(int i) {
        // Index i lines up with rawDates because MemoSearchThread adds each display and raw date
        // as a pair; the raw string is split on hyphens and its first three parts are passed as
        // year, month and day.
        String[] splitTokens = AppUtils.splitTokens((String) this.task.rawDates.get(i), "\\-", 3);
        OvulationFragment.runDateTask(this.task.thread.callback.fragment, AppUtils.parseIntOr(splitTokens[0], 2015), AppUtils.parseIntOr(splitTokens[1], 1), AppUtils.parseIntOr(splitTokens[2], 1));
    }
}
