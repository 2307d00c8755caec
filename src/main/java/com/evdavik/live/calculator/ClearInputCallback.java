/*
 * Cancel handler for the record input dialog: hides the soft keyboard and dismisses the dialog
 * without reading or saving any field.
 */
package com.evdavik.live.calculator;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class ClearInputCallback extends IndexCallback {
    final GpaFragment fragment;
    final EditText name;
    final EditText cred;
    final EditText gra;
    final EditText memo;
    final CvaDialog dialog;

    ClearInputCallback(GpaFragment fragment, EditText name, EditText cred, EditText gra, EditText memo, CvaDialog dialog) {
        this.fragment = fragment;
        this.name = name;
        this.cred = cred;
        this.gra = gra;
        this.memo = memo;
        this.dialog = dialog;
    }

    @Override
    public final void onIndex(int index) {
        InputMethodManager inputManager = (InputMethodManager) this.fragment.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any of the four fields may hold focus, so the keyboard is hidden against each one's
        // window token; flag 0 adds no extra condition.
        inputManager.hideSoftInputFromWindow(this.name.getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(this.cred.getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(this.gra.getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(this.memo.getWindowToken(), 0);
        // Nothing is written, so the record list stays as it was.
        this.dialog.dismiss();
    }
}
