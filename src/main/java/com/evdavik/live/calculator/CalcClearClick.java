/*
 * Click listener that ignores the clicked view and hands each press to CalculatorFragment2.clear
 * for the fragment passed at construction.
 */
package com.evdavik.live.calculator;

import android.view.View;

final class CalcClearClick implements android.view.View.OnClickListener {

    final CalculatorFragment2 owner;

    CalcClearClick(CalculatorFragment2 calculatorfragment2) {
        owner = calculatorfragment2;
    }

    public final void onClick(View view) {
        CalculatorFragment2.clear(owner);
    }
}
