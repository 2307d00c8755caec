/*
 * Cycles the fragment's distance unit on each click and redraws the input field and its unit label
 * through setDistanceInput.
 */
package com.evdavik.live.calculator;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

final class DistanceUnitClickListener implements View.OnClickListener {
    final OilPriceFragment fragment;
    final EditText input;
    final TextView label;

    DistanceUnitClickListener(OilPriceFragment oilPriceFragment, EditText editText, TextView textView) {
        this.fragment = oilPriceFragment;
        this.input = editText;
        this.label = textView;
    }

    @Override
    public final void onClick(View view) {
        // Wraps modulo the number of units: with three entries the index runs 0, 1, 2, 0.
        this.fragment.distanceUnit = (this.fragment.distanceUnit + 1) % OilPriceFragment.distanceUnits.length;
        this.fragment.setDistanceInput(this.input, this.label);
    }
}
