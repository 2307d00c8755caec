/*
 * Records the current time under "UpTime_Last" in the default preferences; commit writes
 * synchronously, so the wait falls on this thread, not the caller.
 */
package com.evdavik.live.calculator;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Calendar;

final class SaveTimeThread extends Thread
{
    final Context context; final String prefKey;

    SaveTimeThread(final Context context) { this.context = context; this.prefKey = "UpTime_Last"; }

    @Override
    public final void run() {
        PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit().putLong(prefKey, Calendar.getInstance().getTimeInMillis()).commit();
    }
}
