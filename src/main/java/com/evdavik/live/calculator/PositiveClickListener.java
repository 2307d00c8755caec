package com.evdavik.live.calculator;

import android.view.View;

/**
 * Reports index 0 to the positive listener. With no listener it calls dismiss() on the dialog.
 */
final class PositiveClickListener implements View.OnClickListener {
    final CvaDialog dialog;

    PositiveClickListener(CvaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (this.dialog.positiveListener != null) {
            this.dialog.positiveListener.onIndex(0);
        } else {
            this.dialog.dismiss();
        }
    }
}
