/*
 * When run on any thread, posts a RefreshTask to the main looper, so its calls on the activity
 * execute on the UI thread.
 */
package com.evdavik.live.calculator;

import android.os.Handler;
import android.os.Looper;

final class DeferredRefresh implements Runnable {
    final MainActivity activity;

    DeferredRefresh(final MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        new Handler(Looper.getMainLooper()).post(new RefreshTask(this));
    }
}
