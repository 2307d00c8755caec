package com.evdavik.live.calculator;

import android.view.View;

final class AddRecordClickListener implements View.OnClickListener {
    final GpaFragment g;

    AddRecordClickListener(GpaFragment g) {
        this.g = g;
    }

    @Override
    public final void onClick(View view) {
        // true selects the insert path, where the position is never read when saving.
        this.g.showGpaInputDialog(true, 0);
    }
}
