/*
 * Applies a chosen favorite: the pair becomes the fragment's from/to units, the selection is
 * saved, input and result are emptied and the screen is refreshed.
 */
package com.evdavik.live.calculator;

final class FavoriteRowSelectListener extends IndexCallback {

    final CvaDialog dialog;
    final FavoriteMenuTask parent;

    FavoriteRowSelectListener(FavoriteMenuTask favoriteunitscutmenuloader, CvaDialog cvadialog) {
        parent = favoriteunitscutmenuloader;
        dialog = cvadialog;
    }

    public final void onIndex(int i) {
        
        // The no-data placeholder row only closes the dialog.
        if (((FavoriteEntry) parent.entries.get(i)).hasData) {
        	
            parent.task.owner.fromCode = ((FavoriteEntry) parent.entries.get(i)).from;
            parent.task.owner.toCode = ((FavoriteEntry) parent.entries.get(i)).to;
            parent.task.owner.saveSelection();
            parent.task.owner.input = "";
            parent.task.owner.result = "";
            parent.task.owner.refreshUi();
        }
        
        dialog.dismiss();
    }
}
