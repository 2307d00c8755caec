/*
 * Long-press handler that opens the row menu for its captured position.
 */
package com.evdavik.live.calculator;

import android.view.View;

final class RowLongClickListener implements View.OnLongClickListener {
    final GpaRowAdapter adapter;
    final int pos;

    RowLongClickListener(GpaRowAdapter adapter, int pos) {
        this.adapter = adapter;
        this.pos = pos;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.adapter.fragment.showRowMenu(this.pos);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
