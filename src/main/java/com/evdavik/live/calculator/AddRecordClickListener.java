/*
 * Click handler that opens the fragment's record input dialog in add mode.
 */
package com.evdavik.live.calculator;

import android.view.View;

final class AddRecordClickListener implements View.OnClickListener {
    final GpaFragment fragment;

    AddRecordClickListener(GpaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The save path reads the position only when updating, so 0 has no effect when adding.
        this.fragment.showGpaInputDialog(true, 0);
    }
}
