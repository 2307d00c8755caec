/*
 * Title-button handler of the favorites dialog: closes that dialog, then opens the reorder dialog
 * through CalculatorFragment2.showReorderDialog.
 */
package com.evdavik.live.calculator;

final class FavoriteReorderListener extends IndexCallback {

    final CvaDialog dialog;
    final FavoriteMenuTask parent;

    FavoriteReorderListener(FavoriteMenuTask favoriteunitscutmenuloader, CvaDialog cvadialog) {
        parent = favoriteunitscutmenuloader;
        dialog = cvadialog;
    }

    public final void onIndex(int i) {
        dialog.dismiss();
        CalculatorFragment2.showReorderDialog(parent.task.owner);
    }
}
