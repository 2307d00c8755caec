/*
 * When the reorder dialog is cancelled it closes without saving and calls addToFavorites on the
 * fragment, the same as the negative button.
 */
package com.evdavik.live.calculator;

final class ReorderCancelListener extends ClickCallback {

    final CvaDialog dialog;
    final ReorderDialogTask2 task;

    ReorderCancelListener(ReorderDialogTask2 reorderdialogtask2, CvaDialog cvadialog) {
        task = reorderdialogtask2;
        dialog = cvadialog;
    }

    public final void onConfirm() {
        dialog.dismiss();
        task.host.owner.addToFavorites();
    }
}
