/*
 * Ignores the index, closes the dialog and calls owner.onResume, so nothing is recorded about the
 * choice.
 */
package com.evdavik.live.calculator;

final class LaterClickListener extends IndexCallback
{
    final AdManager owner;
    final CvaDialog dialog;

    LaterClickListener(final AdManager owner, final CvaDialog dialog)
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
