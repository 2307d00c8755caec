/*
 * Runs on the main thread after AddZoneRunnable. For a duplicate, it shows a short toast with the
 * zone name put into the %s of tmz_dup. Otherwise it dismisses the add dialog, if one is open, and
 * refreshes the list.
 */
package com.evdavik.live.calculator;

import android.widget.Toast;

final class DuplicateCheckCallback implements Runnable {
    final AddZoneRunnable task;
    final boolean duplicate;

    DuplicateCheckCallback(AddZoneRunnable task, boolean duplicate) {
        this.task = task;
        this.duplicate = duplicate;
    }

    @Override
    public final void run() {
        if (duplicate) {
            Toast.makeText(task.manager.context, task.manager.context.getString(R.string.tmz_dup).replace("%s", task.name), Toast.LENGTH_SHORT).show();
        } else {
            if (task.manager.addDialog != null) {
                task.manager.addDialog.dismiss();
            }

            task.manager.startRefresh(false);
        }
    }
}
