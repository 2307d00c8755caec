package com.evdavik.live.calculator;

import android.view.View;
import android.widget.Toast;

final class ToastClickListener implements View.OnClickListener {
    final GpaFragment g;
    final String message;

    ToastClickListener(GpaFragment g, String message) {
        this.g = g;
        this.message = message;
    }

    @Override
    public final void onClick(View view) {
        // 0 is Toast.LENGTH_SHORT, so the stored message shows briefly.
        Toast.makeText(this.g.context, this.message, 0).show();
    }
}
