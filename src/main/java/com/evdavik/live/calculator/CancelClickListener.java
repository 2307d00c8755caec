/*
 * Button handler that ignores its index, dismisses the dialog and then calls owner.onResume.
 */
package com.evdavik.live.calculator;

final class CancelClickListener extends IndexCallback
{
    final AdManager owner;
    final CvaDialog dialog;

    CancelClickListener(final AdManager owner, final CvaDialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onIndex(final int i) { dialog.dismiss(); owner.onResume(); }
}
