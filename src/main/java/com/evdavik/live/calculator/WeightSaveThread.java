/*
 * Stores the weight string and the fragment's weightMetric flag in one edit on a background
 * thread, then posts WeightSavedNotifier to the main looper so the refresh runs on the UI thread.
 */
package com.evdavik.live.calculator;

import android.os.Handler;
import android.os.Looper;

final class WeightSaveThread extends Thread {
    final WeightSaveCallback owner;
    final String weightText;

    WeightSaveThread(WeightSaveCallback owner, String weightText) {
        this.owner = owner;
        this.weightText = weightText;
    }

    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());

        this.owner.fragment.prefs.edit().putString("Health_Weight", this.weightText).putBoolean("Health_Weight_Mode", this.owner.fragment.weightMetric).apply();
        handler.post(new WeightSavedNotifier(this));
    }
}
