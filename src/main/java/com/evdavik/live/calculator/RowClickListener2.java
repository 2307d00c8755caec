package com.evdavik.live.calculator;

import android.view.View;

final class RowClickListener2 implements View.OnClickListener {
    final GpaRowAdapter r;
    final int pos;

    RowClickListener2(GpaRowAdapter r, int pos) {
        this.r = r;
        this.pos = pos;
    }

    @Override
    public final void onClick(View view) {
        // A tap opens the input dialog in edit mode (false) for this row's position.
        this.r.g.showGpaInputDialog(false, this.pos);
    }
}
