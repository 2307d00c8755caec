/*
 * Clears the saved distance, fuel efficiency and cost along with their units, then redraws the
 * summaries and dismisses the dialog.
 */
package com.evdavik.live.calculator;

final class ResetPreferencesCallback extends IndexCallback {
    final OilPriceFragment fragment;
    final CvaDialog dialog;

    ResetPreferencesCallback(OilPriceFragment oilPriceFragment, CvaDialog cvaDialog) {
        this.fragment = oilPriceFragment;
        this.dialog = cvaDialog;
    }

    @Override
    public final void onIndex(int i) {
        // OilPriceCurrency is not removed, so the chosen currency survives the reset.
        this.fragment.preferences.edit().remove("OilPrice_Dist").remove("OilPrice_Dist_Unit").remove("OilPrice_FuEf").remove("OilPrice_FuEf_Unit").remove("OilPrice_Cost").remove("OilPrice_Cost_Unit").apply();
        this.fragment.refreshSummaries();
        this.dialog.dismiss();
    }
}
