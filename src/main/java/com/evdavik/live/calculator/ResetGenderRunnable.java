/*
 * Worker that removes the Health_Gender preference and then posts a value refresh to the main
 * looper.
 */
package com.evdavik.live.calculator;

import android.os.Handler;
import android.os.Looper;

final class ResetGenderRunnable implements Runnable {
    final ResetGenderCallback parent;

    ResetGenderRunnable(ResetGenderCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        // apply() writes to disk asynchronously, but the in-memory preferences change at once.
        this.parent.owner.prefs.edit().remove("Health_Gender").apply();
        handler.post(new ResetGenderDoneRunnable(this));
    }
}
