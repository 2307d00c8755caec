/*
 * On each click, advances the fragment's fuel-efficiency unit and redraws the input and its label
 * through setFuelEffInput.
 */
package com.evdavik.live.calculator;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

final class FuelEffUnitClickListener implements View.OnClickListener {
    final OilPriceFragment fragment;
    final EditText input;
    final TextView label;

    FuelEffUnitClickListener(OilPriceFragment oilPriceFragment, EditText editText, TextView textView) {
        this.fragment = oilPriceFragment;
        this.input = editText;
        this.label = textView;
    }

    @Override
    public final void onClick(View view) {
        // Steps by two and wraps modulo the pattern count: with four patterns, 1 goes to 3 and
        // then back to 1.
        this.fragment.fuelEffUnit = (this.fragment.fuelEffUnit + 2) % OilPriceFragment.fuelEffUnitPatterns.length;
        this.fragment.setFuelEffInput(this.input, this.label);
    }
}
