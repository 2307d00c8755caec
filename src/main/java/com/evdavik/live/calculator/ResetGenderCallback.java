/*
 * Confirm handler that clears the stored gender preference on a background thread and closes the
 * dialog immediately.
 */
package com.evdavik.live.calculator;

final class ResetGenderCallback extends IndexCallback {
    final HealthFragment owner;
    final CvaDialog dialog;

    ResetGenderCallback(HealthFragment owner, CvaDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onIndex(int index) {
        (new Thread(new ResetGenderRunnable(this))).start();
        this.dialog.dismiss();
    }
}
