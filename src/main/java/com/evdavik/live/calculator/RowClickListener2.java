/*
 * Row tap handler that opens the input dialog in edit mode for the record at its captured list
 * position.
 */
package com.evdavik.live.calculator;

import android.view.View;

final class RowClickListener2 implements View.OnClickListener {
    final GpaRowAdapter adapter;
    final int pos;

    RowClickListener2(GpaRowAdapter adapter, int pos) {
        this.adapter = adapter;
        this.pos = pos;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.fragment.showGpaInputDialog(false, this.pos);
    }
}
