/*
 * Background thread that saves the fuel cost together with the fragment's current cost unit and
 * currency code, then posts CostRefreshTask to the main looper so the summaries are redrawn on the
 * UI thread.
 */
package com.evdavik.live.calculator;

import android.os.Handler;
import android.os.Looper;

final class CostSaveThread extends Thread {
    final CostConfirmCallback callback;
    final String cost;

    CostSaveThread(CostConfirmCallback costConfirmCallback, String str) {
        this.callback = costConfirmCallback;
        this.cost = str;
    }

    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        this.callback.fragment.preferences.edit().putString("OilPrice_Cost", this.cost).putString("OilPrice_Cost_Unit", Integer.toString(this.callback.fragment.costUnit)).putString("OilPriceCurrency", this.callback.fragment.currencyCode).apply();
        handler.post(new CostRefreshTask(this));
    }
}
