/*
 * Click handler for a history row's protect icon that pops up the entry's stored time as a short
 * toast.
 */
package com.evdavik.live.calculator;

import android.view.View;
import android.widget.Toast;

import java.text.DateFormat;
import java.util.Date;

// 历史记录保护图标点击回调：以 Toast 显示该记录的完整日期时间
final class HistoryTimeClickListener implements View.OnClickListener {
    final HistoryAdapter adapter;
    final HistoryItem item;

    HistoryTimeClickListener(HistoryAdapter adapter, HistoryItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // item.time is read as milliseconds since the epoch and shown with a long date and a short
        // time in the default locale.
        Toast.makeText(adapter.host.context, DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT).format(new Date(item.time)), Toast.LENGTH_SHORT).show();
    }
}
