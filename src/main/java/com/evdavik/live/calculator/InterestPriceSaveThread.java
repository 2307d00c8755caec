/*
 * Thread that saves the price text and its target index, then posts the fragment redraw back to
 * the main looper.
 */
package com.evdavik.live.calculator;

import android.os.Handler;
import android.os.Looper;

final class InterestPriceSaveThread extends Thread {
    final InterestPriceInputListener parent;
    final String text;

    InterestPriceSaveThread(InterestPriceInputListener interestpriceinputlistener, String string) {
        this.parent = interestpriceinputlistener;
        this.text = string;
    }

    @Override
    public final void run() {
        // Saves off the main thread, then refreshes the views on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        // Both keys go through one editor and one apply, so target and price change together; the
        // target int is written as a decimal string, for example 2 becomes "2".
        this.parent.interestFragment.prefs.edit().putString("Interest_KR_Target", String.format("%d", new Object[]{Integer.valueOf(this.parent.target)})).putString("Interest_KR_Price", this.text).apply();
        handler.post(new InterestPriceSaveCallback(this));
    }
}
