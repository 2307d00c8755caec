/*
 * Thread started once per confirmed month entry; it stores the text under Interest_KR_Month and
 * posts the redraw back.
 */
package com.evdavik.live.calculator;

import android.os.Handler;
import android.os.Looper;

final class InterestMonthSaveThread extends Thread {
    final InterestMonthInputListener parent;
    final String text;

    InterestMonthSaveThread(InterestMonthInputListener interestmonthinputlistener, String string) {
        this.parent = interestmonthinputlistener;
        this.text = string;
    }

    @Override
    public final void run() {
        // Saves off the main thread, then refreshes the views on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        this.parent.interestFragment.prefs.edit().putString("Interest_KR_Month", this.text).apply();
        // Views may only be touched on the main thread, so the refresh is posted; apply has
        // already updated memory, so the redraw sees the new month.
        handler.post(new InterestMonthSaveCallback(this));
    }
}
