package com.evdavik.live.calculator;

final class ReloadDoneTask implements Runnable {
        final ReloadEntriesTask reloadTask;

        ReloadDoneTask(ReloadEntriesTask reloadTask) {
            this.reloadTask = reloadTask;
        }

        @Override
        public final void run() {
            // true rebuilds the whole layout via createLayout; false only refreshes the existing
            // one.
            if (reloadTask.refreshAll) {
                reloadTask.owner.createLayout();
            } else {
                reloadTask.owner.refreshLayout();
            }
        }
    }
