/*
 * Worker-thread body that writes one favorite change. With unitId -1 it stores the fragment's
 * current fromCode/toCode pair, otherwise it deletes the row whose u_id matches. The database
 * helper is closed before FavoriteAddDelDone is posted to the main looper.
 */
package com.evdavik.live.calculator;

import android.os.Handler;
import android.os.Looper;

final class FavoriteAddDelTask implements Runnable {

    final FavoriteAddDelConfirm parent;

    FavoriteAddDelTask(FavoriteAddDelConfirm favoriteunitsdellistener) {
        parent = favoriteunitsdellistener;
    }

    public final void run() {
    	
        // Bound to the main looper so the finishing step runs on the main thread, not on this
        // worker.
        Handler handler = new Handler(Looper.getMainLooper());
        
        TimeZoneDb dao = new TimeZoneDb(parent.parent.parent.task.owner.context);
        dao.open(1);
        
        if (parent.parent.parent.unitId == -1L) {
            dao.insertUnitFavorite(parent.parent.parent.task.owner.fromCode, parent.parent.parent.task.owner.toCode);
        } else {
            long l = parent.parent.parent.unitId;
            
            dao.db.delete("unitfavo", (new StringBuilder("u_id=\"")).append(l).append("\"").toString(), null);
        }

        dao.helper.close();
        handler.post(new FavoriteAddDelDone(this));
    }
}
