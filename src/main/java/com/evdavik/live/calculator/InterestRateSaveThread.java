/*
 * Thread that writes the rate text under Interest_KR_Rate and then posts the fragment redraw to
 * the main looper.
 */
package com.evdavik.live.calculator;

import android.os.Handler;
import android.os.Looper;

final class InterestRateSaveThread extends Thread {
    final InterestRateInputListener parent;
    final String text;

    InterestRateSaveThread(InterestRateInputListener interestrateinputlistener, String string) {
        this.parent = interestrateinputlistener;
        this.text = string;
    }

    @Override
    public final void run() {
        // Saves off the main thread, then refreshes the views on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        this.parent.interestFragment.prefs.edit().putString("Interest_KR_Rate", this.text).apply();
        // The post comes after apply, which updates memory at once, so the redraw on the main
        // thread reads the new rate.
        handler.post(new InterestRateSaveCallback(this));
    }
}
