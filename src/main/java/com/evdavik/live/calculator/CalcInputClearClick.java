/*
 * Empties the search field and the fragment's searchText together, then calls onInputChanged so
 * the fragment reacts to the now empty input.
 */
package com.evdavik.live.calculator;

import android.view.View;

final class CalcInputClearClick implements View.OnClickListener {

    final CalculatorFragment2 owner;

    CalcInputClearClick(CalculatorFragment2 calculatorfragment2) {
        owner = calculatorfragment2;
    }

    public final void onClick(View view) {
        owner.searchEdit.setText("");
        owner.searchText = "";
        CalculatorFragment2.onInputChanged(owner);
    }
}
