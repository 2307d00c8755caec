/*
 * Index callback that saves the picked index as a decimal string under Interest_KR_Tax and redraws
 * the fragment so the chosen tax option shows.
 */
package com.evdavik.live.calculator;

final class InterestTaxSelectListener extends IndexCallback {
    private final InterestFragment interestFragment;

    InterestTaxSelectListener(InterestFragment interestfragment) {
        this.interestFragment = interestfragment;
    }

    @Override
    public final void onIndex(int index) {
        this.interestFragment.prefs.edit().putString("Interest_KR_Tax", String.format("%d", new Object[]{Integer.valueOf(index)})).apply();
        this.interestFragment.refreshViews();
    }
}
