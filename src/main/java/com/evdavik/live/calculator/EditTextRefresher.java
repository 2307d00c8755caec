package com.evdavik.live.calculator;

final class EditTextRefresher implements Runnable {
    final CSV_EditText_Value view;

    EditTextRefresher(CSV_EditText_Value view) {
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Re-initialises the view first so the change listener sees the refreshed value.
        this.view.init();
        if (this.view.longListener != null) {
            this.view.longListener.onChanged();
        }
    }
}
