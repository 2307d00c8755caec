/*
 * Writes the age string to the fragment's preferences under Health_Age on a background thread,
 * then posts AgeSavedNotifier to the main looper so the display refresh runs on the UI thread.
 */
package com.evdavik.live.calculator;

import android.os.Handler;
import android.os.Looper;

final class AgeSaveThread extends Thread {
    final AgeSaveCallback owner;
    final String ageText;

    AgeSaveThread(AgeSaveCallback owner, String ageText) {
        this.owner = owner;
        this.ageText = ageText;
    }

    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());

        this.owner.fragment.prefs.edit().putString("Health_Age", this.ageText).apply();
        handler.post(new AgeSavedNotifier(this));
    }
}
