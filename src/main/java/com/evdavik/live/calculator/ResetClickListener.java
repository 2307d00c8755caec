/*
 * Click handler that swaps its dialog for the currency picker through showCurrencyDialog; it
 * changes no stored values itself.
 */
package com.evdavik.live.calculator;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {
    final OilPriceFragment fragment;
    final CvaDialog dialog;

    ResetClickListener(OilPriceFragment oilPriceFragment, CvaDialog cvaDialog) {
        this.fragment = oilPriceFragment;
        this.dialog = cvaDialog;
    }

    @Override
    public final void onClick(View view) {
        // The dialog closes first, then the currency choice opens.
        this.dialog.dismiss();
        this.fragment.showCurrencyDialog();
    }
}
