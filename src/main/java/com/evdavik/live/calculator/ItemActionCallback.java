/*
 * Dialog choice handler that saves the picked index on a background thread and closes the dialog
 * at once.
 */
package com.evdavik.live.calculator;

final class ItemActionCallback extends IndexCallback {
    final HealthFragment owner;
    final CvaDialog dialog;

    ItemActionCallback(HealthFragment owner, CvaDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onIndex(int index) {
        (new Thread(new GenderSaveRunnable(this, index))).start();
        this.dialog.dismiss();
    }
}
