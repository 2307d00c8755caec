/*
 * Background reset: deletes every row of the ovuldatum table, since the delete has no where
 * clause, removes the five ovulation preferences that OvulationSaveTask writes, then posts
 * OvulationRescheduleTask to the main looper.
 */
package com.evdavik.live.calculator;

import android.os.Handler;
import android.os.Looper;

final class OvulationTaskHost implements Runnable {
    final OvulationResetCallback owner;

    OvulationTaskHost(OvulationResetCallback ovulationResetCallback) {
        this.owner = ovulationResetCallback;
    }

    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        TimeZoneDb calcDao = new TimeZoneDb(this.owner.fragment.context);
        calcDao.open(1);
        calcDao.db.delete("ovuldatum", null, null);
        calcDao.helper.close();
        this.owner.fragment.prefs.edit().remove("Ovulation_MenstrualCycle").remove("Ovulation_MenstrualPeriod").remove("afc_ovulalarm_check").remove("afc_ovulalarm_time").remove("OvulAutoCalc").apply();
        handler.post(new OvulationRescheduleTask(this));
    }
}
