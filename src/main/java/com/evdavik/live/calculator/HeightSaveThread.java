/*
 * Writes the height string and the fragment's current heightInchMode to preferences in one edit on
 * a background thread, then posts HeightSavedNotifier to the main looper so the display refresh
 * runs on the UI thread.
 */
package com.evdavik.live.calculator;

import android.os.Handler;
import android.os.Looper;

final class HeightSaveThread extends Thread {
    final HeightSaveCallback owner;
    final String heightText;

    HeightSaveThread(HeightSaveCallback owner, String heightText) {
        this.owner = owner;
        this.heightText = heightText;
    }

    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());

        this.owner.fragment.prefs.edit().putString("Health_Height", this.heightText).putBoolean("Health_Height_Mode", this.owner.fragment.heightInchMode).apply();
        handler.post(new HeightSavedNotifier(this));
    }
}
