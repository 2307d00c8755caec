/*
 * Background thread that stores the fuel efficiency with the fragment's current efficiency unit,
 * then posts FuelEffRefreshTask to the main looper so the summaries update on the UI thread after
 * apply has changed the preferences.
 */
package com.evdavik.live.calculator;

import android.os.Handler;
import android.os.Looper;

final class FuelEffSaveThread extends Thread {
    final FuelEffConfirmCallback callback;
    final String fuelEff;

    FuelEffSaveThread(FuelEffConfirmCallback fuelEffConfirmCallback, String str) {
        this.callback = fuelEffConfirmCallback;
        this.fuelEff = str;
    }

    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        this.callback.fragment.preferences.edit().putString("OilPrice_FuEf", this.fuelEff).putString("OilPrice_FuEf_Unit", Integer.toString(this.callback.fragment.fuelEffUnit)).apply();
        handler.post(new FuelEffRefreshTask(this));
    }
}
