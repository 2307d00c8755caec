/*
 * Applies the currency picked at index i of the list, then reloads the currency display and
 * reopens the fuel-cost dialog.
 */
package com.evdavik.live.calculator;

final class CurrencySelectCallback extends IndexCallback {
    final OilPriceFragment fragment;
    final String[] currencies;
    final CvaDialog dialog;

    CurrencySelectCallback(OilPriceFragment oilPriceFragment, String[] strArr, CvaDialog cvaDialog) {
        this.fragment = oilPriceFragment;
        this.currencies = strArr;
        this.dialog = cvaDialog;
    }

    @Override
    public final void onIndex(int i) {
        // Only the fragment field changes here; the code is saved later by CostSaveThread when a
        // cost is confirmed.
        this.fragment.currencyCode = this.currencies[i];
        this.dialog.dismiss();
        this.fragment.loadCurrency(true);
        this.fragment.showFuelCostDialog();
    }
}
