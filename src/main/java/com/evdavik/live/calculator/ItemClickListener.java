/*
 * Forwards each list-row click's position to the dialog's itemListener, which setAdapter
 * registers.
 */
package com.evdavik.live.calculator;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final CvaDialog dialog;

    ItemClickListener(CvaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View container, int position, long id) {
        // The field is read at click time, so it uses the listener set last.
        this.dialog.itemListener.onIndex(position);
    }
}
