package com.evdavik.live.calculator;

/**
 * Result of OvulationFragment.calculateOvulation: the latest period start not after today, the
 * cycle and period lengths in days, and the averages (0.0 when not known). The next predicted
 * period starts offsetDays after startMillis and lasts lengthDays days.
 */
final class CycleInfo {
    final long startMillis;
    final int offsetDays;
    final int lengthDays;
    final double avgCycle;
    final double avgPeriod;

    CycleInfo(long startMillis, int offsetDays, int lengthDays, double avgCycle, double avgPeriod) {
        this.startMillis = startMillis;
        this.offsetDays = offsetDays;
        this.lengthDays = lengthDays;
        this.avgCycle = avgCycle;
        this.avgPeriod = avgPeriod;
    }
}
