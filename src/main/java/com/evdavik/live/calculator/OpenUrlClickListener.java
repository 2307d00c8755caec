/*
 * Dismisses the dialog, then passes the url captured at construction to AppUtils.openMarketApp
 * with the owner's context; the index is ignored and owner.onResume is not called.
 */
package com.evdavik.live.calculator;

final class OpenUrlClickListener extends IndexCallback
{
    final AdManager owner;
    final CvaDialog dialog;
    final String url;

    OpenUrlClickListener(final AdManager owner, final CvaDialog dialog, final String url)
    {
        this.owner = owner;
        this.dialog = dialog;
        this.url = url;
    }

    @Override
    public final void onIndex(final int i) {
        dialog.dismiss();
        AppUtils.openMarketApp(owner.context, url);
    }
}
