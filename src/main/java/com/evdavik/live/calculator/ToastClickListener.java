/*
 * Click handler that shows its fixed message in a short toast using the GPA fragment's context.
 */
package com.evdavik.live.calculator;

import android.view.View;
import android.widget.Toast;

final class ToastClickListener implements View.OnClickListener {
    final GpaFragment fragment;
    final String message;

    ToastClickListener(GpaFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public final void onClick(View view) {
        Toast.makeText(this.fragment.context, this.message, Toast.LENGTH_SHORT).show();
    }
}
