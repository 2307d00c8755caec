/*
 * Handles the cancel button of the add and edit dialog: it hides the soft keyboard for both text
 * fields, then dismisses the dialog without saving.
 */
package com.evdavik.live.calculator;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class CancelInputListener extends IndexCallback {
    final AnniversaryFragment fragment;
    final EditText nameField;
    final EditText memoField;
    final CvaDialog dialog;
    CancelInputListener(AnniversaryFragment fragment, EditText nameField, EditText memoField, CvaDialog dialog) {
        this.fragment = fragment;
        this.nameField = nameField;
        this.memoField = memoField;
        this.dialog = dialog;
    }
    @Override
    public final void onIndex(int i) {
        InputMethodManager inputMethodManager = (InputMethodManager)fragment.context.getSystemService("input_method");
        inputMethodManager.hideSoftInputFromWindow(nameField.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(memoField.getWindowToken(), 0);
        dialog.dismiss();
    }
}
