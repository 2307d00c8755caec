/*
 * Positive-button handler of the add/delete confirmation: it interrupts any running favorite
 * worker, starts a FavoriteAddDelTask thread and waits on join until that thread has written the
 * change. An interrupt during the wait is swallowed, so onIndex simply returns.
 */
package com.evdavik.live.calculator;

final class FavoriteAddDelConfirm extends IndexCallback {

    final CvaDialog dialog;
    final FavoriteAddDelPrompt parent;

    FavoriteAddDelConfirm(FavoriteAddDelPrompt favoriteunitsdelloadmenuloader, CvaDialog cvadialog) {
        parent = favoriteunitsdelloadmenuloader;
        dialog = cvadialog;
    }

    public final void onIndex(int i) {

        if (parent.parent.task.owner.favoriteThread != null && parent.parent.task.owner.favoriteThread.isAlive()) {
            parent.parent.task.owner.favoriteThread.interrupt();
        }
        
        parent.parent.task.owner.favoriteThread = new Thread(new FavoriteAddDelTask(this));
        parent.parent.task.owner.favoriteThread.start();
        
        try {
            parent.parent.task.owner.favoriteThread.join();
        } catch (InterruptedException e) {
            
        }
    }
}
