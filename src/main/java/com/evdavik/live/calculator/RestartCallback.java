package com.evdavik.live.calculator;

/**
 * checkedIndex is ignored: any choice calls dialog.dismiss() and opens the market page for this
 * app's own package.
 */
final class RestartCallback extends IndexCallback {
    final AdManager adManager;
    final CvaDialog dialog;

    RestartCallback(AdManager adManager, CvaDialog dialog) {
        super();
        this.adManager = adManager;
        this.dialog = dialog;
    }

    @Override
    public final void onIndex(int checkedIndex) {
        dialog.dismiss();
        AppUtils.openMarketApp(adManager.context, adManager.context.getPackageName());
    }
}
