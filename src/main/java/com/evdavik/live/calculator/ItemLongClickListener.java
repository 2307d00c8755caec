/*
 * Forwards list-row long clicks to the dialog's itemLongListener and returns its boolean, which
 * tells ListView whether the long click was consumed.
 */
package com.evdavik.live.calculator;

import android.view.View;
import android.widget.AdapterView;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final CvaDialog dialog;

    ItemLongClickListener(CvaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View clickView, int position, long id) {
        return this.dialog.itemLongListener.onIndexLongClick(position);
    }
}
