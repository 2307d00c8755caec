/*
 * Reads the fragment's date and time as wall-clock time in the chosen zone and turns it into epoch
 * milliseconds. That value goes to the main thread in a DeferredResume.
 */
package com.evdavik.live.calculator;

import android.os.Handler;
import android.os.Looper;

import java.util.Calendar;

final class ApplyTimeZoneTask implements Runnable {
    final OkListener callback;

    ApplyTimeZoneTask(OkListener callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        Calendar calendar = Calendar.getInstance(callback.zone);
        Calendar calendar2 = Calendar.getInstance();
        // The fragment's month is 1-based, so one is subtracted for Calendar, and seconds are set
        // to zero.
        calendar.set(callback.manager.year, callback.manager.month - 1, callback.manager.day, callback.manager.hour, callback.manager.minute, 0);
        long timeInMillis = calendar.getTimeInMillis();

        // Dividing by 60000 compares whole minutes, so milliseconds left over from getInstance do
        // not matter; a match resets pendingTime and clears dialogOpen.
        if (timeInMillis / 60000 == calendar2.getTimeInMillis() / 60000) {
            callback.manager.pendingTime = 0;
            callback.manager.dialogOpen = false;
        }

        handler.post(new DeferredResume(this, timeInMillis));
    }
}
