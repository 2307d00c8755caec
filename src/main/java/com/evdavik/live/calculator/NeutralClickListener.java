package com.evdavik.live.calculator;

import android.view.View;

/**
 * Reports index 0 to the neutral listener. With no listener it calls dismiss() on the dialog.
 */
final class NeutralClickListener implements View.OnClickListener {
    final CvaDialog dialog;

    NeutralClickListener(CvaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (this.dialog.neutralListener != null) {
            this.dialog.neutralListener.onIndex(0);
        } else {
            this.dialog.dismiss();
        }
    }
}
