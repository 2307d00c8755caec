/*
 * Stores the chosen gender on a background thread and then posts GenderSavedNotifier to the main
 * looper to refresh the fragment.
 */
package com.evdavik.live.calculator;

import android.os.Handler;
import android.os.Looper;

// Save the selected gender asynchronously
final class GenderSaveRunnable implements Runnable {
    final ItemActionCallback holder;
    final int genderIndex;

    GenderSaveRunnable(ItemActionCallback holder, int genderIndex) {
        this.holder = holder;
        this.genderIndex = genderIndex;
    }

    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());

        // Index 0 stores "M"; any other index stores "W".
        holder.owner.prefs.edit().putString("Health_Gender", genderIndex == 0 ? "M" : "W").apply();
        handler.post(new GenderSavedNotifier(this));
    }
}
