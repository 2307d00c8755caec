/*
 * Runs on the main thread after a save: dismisses the add or edit dialog, then reloads the list to
 * show the change.
 */
package com.evdavik.live.calculator;

final class SaveDoneTask implements Runnable {
    final SaveAnniversaryTask owner;
    SaveDoneTask(SaveAnniversaryTask task) {
        owner = task;
    }
    @Override
    public final void run() {
        owner.owner.dialog.dismiss();
        AnniversaryFragment.reloadEntries(owner.owner.fragment);
    }
}
