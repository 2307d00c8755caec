/*
 * Sets the target unit from the chosen entry of the code list, running key code 10 only while a
 * result is shown.
 */
package com.evdavik.live.calculator;

import java.util.ArrayList;

final class UnitFavoriteSelectListener extends IndexCallback {

	final ArrayList codes;
    final CvaDialog dialog;
    final CalculatorFragment2 owner;

    UnitFavoriteSelectListener(CalculatorFragment2 calculatorfragment2, CvaDialog cvadialog, ArrayList arraylist) {
        owner = calculatorfragment2;
        dialog = cvadialog;
        codes = arraylist;
    }

    public final void onIndex(int i) {
        dialog.dismiss();
        
        // Picking the current source unit swaps the pair: from A to B, picking A gives from B to
        // A.
        if (owner.fromCode.equals(codes.get(i))) {
            owner.fromCode = owner.toCode;
        }

        owner.toCode = (String) codes.get(i);
        owner.saveSelection();
        
        if (!AppUtils.isBlank(owner.result)) {
            CalculatorFragment2.handleKey(owner, 10);
        }
        
        owner.refreshUi();
    }
}
