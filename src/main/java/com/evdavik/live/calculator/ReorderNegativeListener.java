/*
 * Negative button of the reorder dialog: closes it without saving the new order and calls
 * addToFavorites on the fragment.
 */
package com.evdavik.live.calculator;

final class ReorderNegativeListener extends IndexCallback {

    final CvaDialog dialog;
    final ReorderDialogTask2 task;

    ReorderNegativeListener(ReorderDialogTask2 reorderdialogtask2, CvaDialog cvadialog) {
        task = reorderdialogtask2;
        dialog = cvadialog;
    }

    public final void onIndex(int i) {
        dialog.dismiss();
        task.host.owner.addToFavorites();
    }
}
