/*
 * While the fragment stays resumed, posts a MinuteChangeCheckTask to the main thread and then
 * sleeps.
 */
package com.evdavik.live.calculator;

import android.os.Handler;
import android.os.Looper;

import java.util.Calendar;

final class ResumeRunnable implements Runnable {
    final CalculatorFragment manager;

    ResumeRunnable(CalculatorFragment manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        // An interrupt during the sleep, or any other exception, ends the loop through the catch.
        try {
            Handler handler = new Handler(Looper.getMainLooper());

            while (manager.resumed) {
                // The millisecond within the current minute picks the delay: past 54000, the last
                // six seconds, it polls every 500 ms so a minute change is caught quickly, and
                // otherwise every 5000 ms.
                int sleepTime = (int) (Calendar.getInstance().getTimeInMillis() % 60000L);
                sleepTime = sleepTime > 54000 ? 500 : 5000;
                handler.post(new MinuteChangeCheckTask(this));
                Thread.sleep(sleepTime);
            }
        } catch (Exception e) {
            // ignored
        }
    }
}
