/*
 * Background thread that stores the confirmed distance and the fragment's current distance unit,
 * then posts DistanceRefreshTask to the main looper.
 */
package com.evdavik.live.calculator;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

final class DistanceSaveThread extends Thread {
    final DistanceConfirmCallback callback;
    final String distance;

    DistanceSaveThread(DistanceConfirmCallback distanceConfirmCallback, String str) {
        this.callback = distanceConfirmCallback;
        this.distance = str;
    }

    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        SharedPreferences.Editor edit = this.callback.fragment.preferences.edit();
        // All puts go through one editor, so the distance and, on a unit change, the cleared
        // efficiency and cost are written by a single apply.
        SharedPreferences.Editor putString = edit.putString("OilPrice_Dist", this.distance).putString("OilPrice_Dist_Unit", Integer.toString(this.callback.fragment.distanceUnit));
        // Unit changed: clear fuel efficiency and cost and move their units to the new one
        if (this.callback.originalUnit != this.callback.fragment.distanceUnit) {
            putString.putString("OilPrice_FuEf", "").putString("OilPrice_FuEf_Unit", Integer.toString(this.callback.fragment.distanceUnit)).putString("OilPrice_Cost", "").putString("OilPrice_Cost_Unit", Integer.toString(this.callback.fragment.distanceUnit));
        }
        putString.apply();
        // Posted after apply, which updates the in-memory preferences at once, so the refresh
        // reads the new values.
        handler.post(new DistanceRefreshTask(this));
    }
}
