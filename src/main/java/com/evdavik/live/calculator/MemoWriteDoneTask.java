/*
 * Finishes a memo save on the main thread: it hides the keyboard, dismisses the editor dialog and
 * reloads the fragment's data with loadData(false).
 */
package com.evdavik.live.calculator;

import android.widget.EditText;

final class MemoWriteDoneTask implements Runnable {
    final MemoWriteTask task;

    MemoWriteDoneTask(MemoWriteTask memoWriteTask) {
        this.task = memoWriteTask;
    }

    @Override
    public final void run() {
        AppUtils.hideKeyboard(this.task.callback.dialogTask.query.fragment.context, new EditText[]{this.task.callback.input});
        this.task.callback.dialog.dismiss();
        this.task.callback.dialogTask.query.fragment.loadData(false);
    }
}
