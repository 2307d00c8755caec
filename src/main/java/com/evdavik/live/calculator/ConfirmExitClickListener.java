/*
 * Ignores the clicked index, dismisses the dialog, then hands control back through owner.onResume;
 * nothing is written to preferences.
 */
package com.evdavik.live.calculator;

final class ConfirmExitClickListener extends IndexCallback
{
    final AdManager owner;
    final CvaDialog dialog;

    ConfirmExitClickListener(final AdManager owner, final CvaDialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onIndex(final int i) {
        dialog.dismiss();
        owner.onResume();
    }
}
