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
      // The time is kept only while the dialog is open; hiding progress and refreshing always
      // happen.
      if (owner.parent.fragment.dialogOpen) {
         owner.parent.fragment.pendingTime = timestamp;
      }

      owner.parent.progress.show(false);
      owner.parent.fragment.notifyAdapterChanged();
   }
}
