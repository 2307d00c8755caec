/*
 * Runs on the main thread after a delete: dismisses the confirmation dialog, then reloads the list
 * so the removed entry disappears.
 */
package com.evdavik.live.calculator;

final class DeleteDoneTask implements Runnable {
    final DeleteAnniversaryTask owner;
    DeleteDoneTask(DeleteAnniversaryTask task) {
        owner = task;
    }
    @Override
    public final void run() {
        owner.owner.dialog.dismiss();
        AnniversaryFragment.reloadEntries(owner.owner.fragment);
    }
}
