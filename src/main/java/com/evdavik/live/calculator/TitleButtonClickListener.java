package com.evdavik.live.calculator;

import android.view.View;

/**
 * Reports index 0 to the title-button listener. With no listener it calls dismiss() on the dialog.
 */
final class TitleButtonClickListener implements View.OnClickListener {
    final CvaDialog dialog;

    TitleButtonClickListener(CvaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (this.dialog.titleButtonListener != null) {
            this.dialog.titleButtonListener.onIndex(0);
        } else {
            this.dialog.dismiss();
        }
    }
}
