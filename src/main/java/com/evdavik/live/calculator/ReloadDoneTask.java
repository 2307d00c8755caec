package com.evdavik.live.calculator;

final class ReloadDoneTask implements Runnable {
        final ReloadEntriesTask reloadTask;

        ReloadDoneTask(ReloadEntriesTask reloadTask) {
            this.reloadTask = reloadTask;
        }

        @Override
        public final void run() {
            // true attaches a new adapter; false only refreshes the existing one.
            if (reloadTask.refreshAll) {
                AnniversaryFragment.attachAdapter(reloadTask.owner);
            } else {
                AnniversaryFragment.notifyAdapter(reloadTask.owner);
            }
        }
    }
