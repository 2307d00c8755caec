package com.evdavik.live.calculator;

final class EditTextRefresher implements Runnable {
    final CSV_EditText_Value view;

    EditTextRefresher(CSV_EditText_Value view) {
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The long press has fired: it ends here, whatever window receives the finger's release.
        this.view.pressStartTime = -1;
        if (this.view.longListener != null) {
            this.view.longListener.onChanged();
        }
    }
}
