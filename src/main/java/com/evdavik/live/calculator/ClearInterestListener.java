/*
 * Index callback that ignores its index, erases the saved price, rate and month preferences,
 * redraws the interest fragment and then dismisses the dialog it was built with.
 */
package com.evdavik.live.calculator;

final class ClearInterestListener extends IndexCallback {
    final CvaDialog dialog;
    private final InterestFragment interestFragment;

    ClearInterestListener(InterestFragment interestfragment, CvaDialog cvadialog) {
        this.interestFragment = interestfragment;
        this.dialog = cvadialog;
    }

    @Override
    public final void onIndex(int index) {
        this.interestFragment.prefs.edit().remove("Interest_KR_Price").remove("Interest_KR_Rate").remove("Interest_KR_Month").apply();
        this.interestFragment.refreshViews();
        this.dialog.dismiss();
    }
}
