/*
 * Writes one period row, then posts PeriodCalcCompletion to the main looper to reload the fragment
 * data and reschedule the alarm. Mode 1 inserts a new period starting on the task's date. Modes 2,
 * 3 and 4 overwrite the row with id cycleId, using the start and end already shifted by
 * PeriodRangeLoader. Any other mode writes nothing but still posts the completion.
 */
package com.evdavik.live.calculator;

import android.os.Handler;
import android.os.Looper;

import java.util.Calendar;

/** Inserts a new period record or updates an existing one in the database,
 *  then posts a UI refresh callback to reload fragment data and reschedule alarm. */
final class PeriodCalcTask implements Runnable {
    final PeriodCalcThreadStarter parent;

    PeriodCalcTask(PeriodCalcThreadStarter parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        TimeZoneDb calcDao = new TimeZoneDb(parent.task.fragment.context);
        calcDao.open(1);
        if (parent.task.mode == 1) {
            Calendar startCal = Calendar.getInstance();
            // The task month is one-based, so it is reduced by one for Calendar.
            startCal.set(parent.task.year, parent.task.month - 1, parent.task.day);
            Calendar endCal = (Calendar) startCal.clone();
            // The stored period length defaults to 4, and the end is start + max(1, length - 1). A
            // length of 4 gives May 1 to May 4, while 1 and 2 both give two days.
            int extraDays = parent.task.fragment.prefs.getInt("Ovulation_MenstrualPeriod", 4);
            endCal.add(Calendar.DATE, Math.max(1, extraDays - 1));
            String startStr = AppUtils.formatDate(startCal.get(Calendar.YEAR), startCal.get(Calendar.MONTH) + 1,
                    startCal.get(Calendar.DAY_OF_MONTH), "-");
            String endStr = AppUtils.formatDate(endCal.get(Calendar.YEAR), endCal.get(Calendar.MONTH) + 1,
                    endCal.get(Calendar.DAY_OF_MONTH), "-");
            calcDao.insertPeriod(startStr, endStr);
        } else if (parent.task.mode == 2 || parent.task.mode == 3 || parent.task.mode == 4) {
            String startStr = AppUtils.formatDate(parent.startDate.get(Calendar.YEAR), parent.startDate.get(Calendar.MONTH) + 1,
                    parent.startDate.get(Calendar.DAY_OF_MONTH), "-");
            String endStr = AppUtils.formatDate(parent.endDate.get(Calendar.YEAR), parent.endDate.get(Calendar.MONTH) + 1,
                    parent.endDate.get(Calendar.DAY_OF_MONTH), "-");
            // The id comes from PeriodRangeLoader and is 0 when it found no row.
            calcDao.updatePeriod(parent.cycleId, startStr, endStr);
        }
        // The helper is closed before the completion is posted.
        calcDao.helper.close();
        handler.post(new PeriodCalcCompletion(this));
    }
}
