/*
 * Background save of a DateSelection: its period data goes to the database through
 * savePeriodSelection, its cycle, period, alarm and auto-calculation settings go to preferences,
 * and OvulationSaveDoneTask is posted to the main looper.
 */
package com.evdavik.live.calculator;

import android.os.Handler;
import android.os.Looper;

final class OvulationSaveTask implements Runnable {
    final OvulationSaveCallback owner;

    OvulationSaveTask(OvulationSaveCallback ovulationSaveCallback) {
        this.owner = ovulationSaveCallback;
    }

    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        TimeZoneDb calcDao = new TimeZoneDb(this.owner.fragment.context);
        calcDao.open(1);
        OvulationFragment.savePeriodSelection(this.owner.selection, calcDao);
        calcDao.helper.close();
        // The alarm time is stored as zero-padded hours and minutes, so hour 7 and minute 5 become
        // "07:05".
        this.owner.fragment.prefs.edit().putInt("Ovulation_MenstrualCycle", this.owner.selection.cycleLength).putInt("Ovulation_MenstrualPeriod", this.owner.selection.periodLength).putBoolean("afc_ovulalarm_check", this.owner.selection.alarmEnabled).putString("afc_ovulalarm_time", String.format("%02d" + ":" + "%02d", new Object[]{Integer.valueOf(this.owner.selection.hour), Integer.valueOf(this.owner.selection.minute)})).putBoolean("OvulAutoCalc", this.owner.selection.autoCalc).apply();
        handler.post(new OvulationSaveDoneTask(this));
    }
}
