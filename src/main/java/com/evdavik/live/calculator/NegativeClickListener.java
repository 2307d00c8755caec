package com.evdavik.live.calculator;

import android.view.View;

/**
 * Reports index 0 to the negative listener. With no listener it calls dismiss() on the dialog.
 */
final class NegativeClickListener implements View.OnClickListener {
    final CvaDialog dialog;

    NegativeClickListener(CvaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (this.dialog.negativeListener != null) {
            this.dialog.negativeListener.onIndex(0);
        } else {
            this.dialog.dismiss();
        }
    }
}
