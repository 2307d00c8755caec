/*
 * Dismisses the dialog, saves the current time as Review_Last in the owner's preferences, then
 * opens this app's own package through AppUtils.openMarketApp. The save uses apply, so the click
 * does not wait for the disk write.
 */
package com.evdavik.live.calculator;

import java.util.Calendar;

final class RateNowClickListener extends IndexCallback
{
    final AdManager owner;
    final CvaDialog dialog;

    RateNowClickListener(final AdManager owner, final CvaDialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onIndex(final int i) {
        dialog.dismiss();
        owner.prefs.edit().putLong("Review_Last",
                Calendar.getInstance().getTimeInMillis()).apply();
        AppUtils.openMarketApp(owner.context, owner.context.getPackageName());
    }
}
