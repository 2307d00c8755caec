/*
 * Dismisses the dialog and opens this app's own package through AppUtils.openMarketApp; unlike
 * RateNowClickListener it records no review time.
 */
package com.evdavik.live.calculator;

final class RateAppClickListener extends IndexCallback
{
    final AdManager owner;
    final CvaDialog dialog;

    RateAppClickListener(final AdManager owner, final CvaDialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onIndex(final int i) {
        dialog.dismiss();
        AppUtils.openMarketApp(owner.context, owner.context.getPackageName());
    }
}
