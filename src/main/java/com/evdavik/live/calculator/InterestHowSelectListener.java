/*
 * Index callback that saves the picked index as a decimal string under Interest_KR_How, then
 * redraws the fragment; apply updates memory at once, so the redraw sees the new value.
 */
package com.evdavik.live.calculator;

final class InterestHowSelectListener extends IndexCallback {
    private final InterestFragment interestFragment;

    InterestHowSelectListener(InterestFragment interestfragment) {
        this.interestFragment = interestfragment;
    }

    @Override
    public final void onIndex(int index) {
        this.interestFragment.prefs.edit().putString("Interest_KR_How", String.format("%d", new Object[]{Integer.valueOf(index)})).apply();
        this.interestFragment.refreshViews();
    }
}
