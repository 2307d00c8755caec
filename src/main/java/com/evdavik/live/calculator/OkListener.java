/*
 * When OK is pressed, interrupts any live timeThread and starts a new one running
 * ApplyTimeZoneTask, which reads the zone and the fragment through this listener. It then waits
 * with join until that task has posted its result.
 */
package com.evdavik.live.calculator;

import java.util.TimeZone;

final class OkListener extends IndexCallback {
    final CalculatorFragment manager;
    final TimeZone zone;
    final CvaDialog dialog;

    OkListener(CalculatorFragment calc, TimeZone timeZone, CvaDialog dialog) {
        manager = calc;
        zone = timeZone;
        this.dialog = dialog;
    }

    @Override
    public final void onIndex(int indexx) {
        if (manager.timeThread != null && manager.timeThread.isAlive()) {
            manager.timeThread.interrupt();
        }

        manager.timeThread = new Thread(new ApplyTimeZoneTask(this));
        manager.timeThread.start();

        try {
            manager.timeThread.join();
        } catch (InterruptedException e) {
        }
    }
}
