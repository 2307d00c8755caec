/*
 * Main-thread step that presents memo search results: a single message dialog when nothing
 * matched, otherwise a list of the matching dates whose taps go to MemoResultCallback, and in both
 * cases it then dismisses the progress dialog.
 */
package com.evdavik.live.calculator;

import java.util.ArrayList;

final class MemoSearchResultTask implements Runnable {
    final MemoSearchThread thread;
    /**
     * Formatted dates shown to the user, parallel to rawDates, which holds the stored date strings
     * at the same positions.
     */
    final ArrayList displayDates;
    final String keyword;
    final ArrayList rawDates;
    final ProgressDialogFragment progress;

    MemoSearchResultTask(MemoSearchThread memoSearchThread, ArrayList arrayList, String str, ArrayList arrayList2, ProgressDialogFragment progressDialogFragment) {
        this.thread = memoSearchThread;
        this.displayDates = arrayList;
        this.keyword = str;
        this.rawDates = arrayList2;
        this.progress = progressDialogFragment;
    }

    @Override
    public final void run() {
        String[] strArr = new String[this.displayDates.size()];
        for (int i = 0; i < this.displayDates.size(); i++) {
            strArr[i] = (String) this.displayDates.get(i);
        }
        if (this.displayDates.size() == 0) {
            // The title falls back to the generic memo string when the query is blank, here and
            // for the result list.
            DialogFactory.createSwitchBuilder(this.thread.callback.fragment.context, this.thread.callback.fragment.themeId).setTitle(AppUtils.isBlank(this.keyword) ? this.thread.callback.fragment.context.getString(R.string.ovu_mem) : this.keyword).setMessage(R.string.ovu_nom).setPositiveButton((IndexCallback) null).show(((MainActivity) this.thread.callback.fragment.context).getFragmentManager(), "OVUMemNoResult");
        } else {
            DialogFactory.createGridBuilder(this.thread.callback.fragment.context, this.thread.callback.fragment.themeId).setTitle(AppUtils.isBlank(this.keyword) ? this.thread.callback.fragment.context.getString(R.string.ovu_mem) : this.keyword).setItems(strArr, new MemoResultCallback(this), null).show(((MainActivity) this.thread.callback.fragment.context).getFragmentManager(), "OVUMemResult");
        }
        // Dismissed last, after the result dialog has been shown.
        this.progress.dismiss();
    }
}
