/*
 * Click listener that maps each tapped row of the interest screen, by view id, to the fragment
 * method that opens its dialog; ids it doesn't list are ignored.
 */
package com.evdavik.live.calculator;

import android.view.View;

final class InterestLayoutClickListener implements View.OnClickListener {
    final InterestFragment interestFragment;

    InterestLayoutClickListener(InterestFragment interestfragment) {
        this.interestFragment = interestfragment;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_interest_how:
                InterestFragment.showHowDialog(this.interestFragment);
                return;
            case R.id.lay_interest_kind:
                InterestFragment.showKindDialog(this.interestFragment);
                return;
            case R.id.lay_interest_month:
                this.interestFragment.showMonthDialog();
                return;
            case R.id.lay_interest_price:
                this.interestFragment.showTargetDialog();
                return;
            case R.id.lay_interest_rate:
                this.interestFragment.showRateDialog();
                return;
            case R.id.lay_interest_tax:
                InterestFragment.showTaxDialog(this.interestFragment);
                return;
            // The default branch sits before the last cases, which doesn't matter: a switch picks
            // its case by value, so the final and profit ids still reach their own case.
            default:
                return;
            // Both result rows share one handler, promptMissingInput, instead of each having a
            // dialog of its own.
            case R.id.lay_interest_final:
            case R.id.lay_interest_profit:
                InterestFragment.promptMissingInput(this.interestFragment);
                return;
        }
    }
}
