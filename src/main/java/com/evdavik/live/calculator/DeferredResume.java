package com.evdavik.live.calculator;

final class DeferredResume implements Runnable {
   final long timestamp;
   final ApplyTimeZoneTask owner;

   DeferredResume(ApplyTimeZoneTask task, long timestamp) {
      owner = task;
      this.timestamp = timestamp;
   }

   @Override
   public final void run() {
      // The time is kept only while the dialog is open; closing the dialog and refreshing always
      // happen.
      if (owner.callback.manager.dialogOpen) {
         owner.callback.manager.pendingTime = timestamp;
      }

      owner.callback.dialog.dismiss();
      owner.callback.manager.notifyAdapterChanged();
   }
}
