/*
 * Runs on the main looper once the config fetch ends, and hands control to owner.onConfigLoaded.
 */
package com.evdavik.live.calculator;

final class AdConfigApplyRunnable implements Runnable
{
    final AdConfigFetchThread task;

    AdConfigApplyRunnable(final AdConfigFetchThread task)
    {
        this.task = task;
    }

    @Override
    public final void run() { task.owner.onConfigLoaded(); }
}
