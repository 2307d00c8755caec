/*
 * Runs on the main thread after a favorite is added or deleted: closes the confirmation dialog,
 * then the favorites list dialog, then calls addToFavorites on the fragment.
 */
package com.evdavik.live.calculator;

final class FavoriteAddDelDone implements Runnable {

    final FavoriteAddDelTask parent;

    FavoriteAddDelDone(FavoriteAddDelTask favoriteunitsdeladdloadmenuloader) {
        parent = favoriteunitsdeladdloadmenuloader;
    }

    public final void run() {
        parent.parent.dialog.dismiss();
        parent.parent.parent.dialog.dismiss();
        parent.parent.parent.parent.task.owner.addToFavorites();
    }
}
