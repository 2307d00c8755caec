/*
 * Worker-thread body that stores the reordered list's sort numbers, then posts ReorderSaveDone to
 * the main looper.
 */
package com.evdavik.live.calculator;

import android.os.Handler;
import android.os.Looper;

final class ReorderSaveTask implements Runnable {

    final ReorderPositiveListener task;

    ReorderSaveTask(ReorderPositiveListener reorderpositivelistener) {
        task = reorderpositivelistener;
    }

    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        TimeZoneDb calcdao = new TimeZoneDb(task.task.host.owner.context);
        calcdao.open(1);
        
        for (int i = 0; i < task.task.items.size(); i++) {
            // Each item's order value goes where FavoriteLoadTask passes a row id, with position i
            // + 1 as its sort: orders 9 then 3 get 1 and 2.
            calcdao.updateUnitSort(((ReorderItem) task.task.items.get(i)).order, i + 1);
        }

        calcdao.helper.close();
        handler.post(new ReorderSaveDone(this));
    }
}
