package com.evdavik.live.calculator;

import android.view.View;

final class RowLongClickListener implements View.OnLongClickListener {
    final GpaRowAdapter r;
    final int pos;

    RowLongClickListener(GpaRowAdapter r, int pos) {
        this.r = r;
        this.pos = pos;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Opens the item menu. Returning true consumes the long press, so no click follows.
        this.r.g.showRowMenu(this.pos);
        return true;
    }
}
