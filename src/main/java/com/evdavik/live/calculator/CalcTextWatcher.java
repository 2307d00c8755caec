/*
 * Copies each edit of the search field into the fragment's searchText, shows the clear button only
 * while that text is non-blank, then notifies the fragment through onInputChanged.
 */
package com.evdavik.live.calculator;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageButton;

final class CalcTextWatcher implements TextWatcher {

    final ImageButton button;
    final CalculatorFragment2 owner;

    CalcTextWatcher(CalculatorFragment2 calculatorfragment2, ImageButton imagebutton) {
        owner = calculatorfragment2;
        button = imagebutton;
    }

    public final void afterTextChanged(Editable editable) {
        owner.searchText = editable.toString();
        // 8 and 0 are View.GONE and View.VISIBLE, so blank text hides the clear button and any
        // other text shows it.
        button.setVisibility(AppUtils.isBlank(owner.searchText) ? 8 : 0);
        CalculatorFragment2.onInputChanged(owner);
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    	
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        
    }
}
