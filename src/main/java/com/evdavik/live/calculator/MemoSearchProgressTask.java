/*
 * Shows the wait dialog on the main thread; MemoSearchThread posts it before the result task on
 * the same looper, so it is shown before MemoSearchResultTask dismisses it.
 */
package com.evdavik.live.calculator;

final class MemoSearchProgressTask implements Runnable {
    final MemoSearchThread thread;
    final ProgressDialogFragment progress;

    MemoSearchProgressTask(MemoSearchThread memoSearchThread, ProgressDialogFragment progressDialogFragment) {
        this.thread = memoSearchThread;
        this.progress = progressDialogFragment;
    }

    @Override
    public final void run() {
        this.progress.show(((MainActivity) this.thread.callback.fragment.context).getFragmentManager(), "OVUMemoSearchProgressDlg");
    }
}
