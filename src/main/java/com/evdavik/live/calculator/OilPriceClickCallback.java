/*
 * Confirm handler whose only action is reopening the fuel-cost dialog of the fragment it was built
 * with.
 */
package com.evdavik.live.calculator;

final class OilPriceClickCallback extends ClickCallback {
    final OilPriceFragment fragment;

    OilPriceClickCallback(OilPriceFragment oilPriceFragment) {
        this.fragment = oilPriceFragment;
    }

    @Override
    public final void onConfirm() {
        this.fragment.showFuelCostDialog();
    }
}
