/*
 * Routes clicks on the fuel-price screen's rows to the fragment: the distance, efficiency and cost
 * rows open their input dialogs, and both result rows call promptMissingValue.
 */
package com.evdavik.live.calculator;

import android.view.View;

final class OilPriceClickListener implements View.OnClickListener {
    final OilPriceFragment fragment;

    OilPriceClickListener(OilPriceFragment oilPriceFragment) {
        this.fragment = oilPriceFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_oilprice_todistance:
                this.fragment.showDistanceDialog();
                return;
            case R.id.lay_oilprice_fueleff:
                this.fragment.showFuelEffDialog();
                return;
            case R.id.lay_oilprice_oilprice:
                this.fragment.showFuelCostDialog();
                return;
            // Shared case: the cost and amount results lead to the same prompt; ids not listed
            // here are ignored.
            case R.id.lay_oilprice_resultcost:
            case R.id.lay_oilprice_resultamount:
                this.fragment.promptMissingValue();
                return;
            default:
                return;
        }
    }
}
