/*
 * Saves the edited memo: it replaces the fragment's recalcThread with a thread running
 * MemoWriteTask and waits for it.
 */
package com.evdavik.live.calculator;

import android.widget.EditText;

final class MemoSaveCallback extends IndexCallback {
    final MemoDialogTask dialogTask;
    final EditText input;
    final CvaDialog dialog;

    MemoSaveCallback(MemoDialogTask memoDialogTask, EditText editText, CvaDialog cvaDialog) {
        this.dialogTask = memoDialogTask;
        this.input = editText;
        this.dialog = cvaDialog;
    }

    @Override
    public final void onIndex(int i) {
        if (this.dialogTask.query.fragment.recalcThread != null && this.dialogTask.query.fragment.recalcThread.isAlive()) {
            // interrupt only flags the older thread; it is not waited for.
            this.dialogTask.query.fragment.recalcThread.interrupt();
        }
        this.dialogTask.query.fragment.recalcThread = new Thread(new MemoWriteTask(this));
        this.dialogTask.query.fragment.recalcThread.start();
        try {
            // join blocks the caller until the write finishes; an interruption ends the wait early
            // and is ignored.
            this.dialogTask.query.fragment.recalcThread.join();
        } catch (InterruptedException e) {
        }
    }
}
