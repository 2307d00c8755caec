/*
 * Handles a tap on a unit row of the source picker: hides the keyboard, closes the picker, then
 * applies the chosen code.
 */
package com.evdavik.live.calculator;

import android.view.View;
import android.widget.EditText;

final class UnitFromRowClick implements View.OnClickListener {

    final UnitFromAdapter adapter;
    final int position;

    UnitFromRowClick(UnitFromAdapter unitfromadapter, int i) {
        adapter = unitfromadapter;
        position = i;
    }

    public final void onClick(View view) {
        AppUtils.hideKeyboard(adapter.owner.context, new EditText[] { adapter.owner.searchEdit });
        adapter.owner.unitDialog.dismiss();
        
        // Within the current group only fromCode changes, swapping when it equals toCode: from A
        // to B, picking B gives from B to A.
        if (((UnitItem) adapter.items.get(position)).groupCode.equals(CalculatorFragment2.unitType(adapter.owner, adapter.owner.fromCode))) {
            if (adapter.owner.toCode.equals(((UnitItem) adapter.items.get(position)).code)) {
                adapter.owner.toCode = adapter.owner.fromCode;
            }

            adapter.owner.fromCode = ((UnitItem) adapter.items.get(position)).code;
            adapter.owner.saveSelection();
            if (!AppUtils.isBlank(adapter.owner.result)) {
                CalculatorFragment2.handleKey(adapter.owner, 10);
            }
            
            adapter.owner.refreshUi();
        } else {
            adapter.owner.fromCode = adapter.owner.toCode = ((UnitItem) adapter.items.get(position)).code;
            adapter.owner.saveSelection();
            adapter.owner.loadUnits();
            
            if (!AppUtils.isBlank(adapter.owner.result)) {
                CalculatorFragment2.handleKey(adapter.owner, 10);
            }

            adapter.owner.refreshUi();
            CalculatorFragment2.clear(adapter.owner);
        }
    }
}
