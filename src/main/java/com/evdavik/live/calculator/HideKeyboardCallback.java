/*
 * Dialog button callback that hides the soft keyboard for its one text field and dismisses the
 * dialog without saving anything typed.
 */
package com.evdavik.live.calculator;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class HideKeyboardCallback extends IndexCallback {
    final OilPriceFragment fragment;
    final EditText input;
    final CvaDialog dialog;

    HideKeyboardCallback(OilPriceFragment oilPriceFragment, EditText editText, CvaDialog cvaDialog) {
        this.fragment = oilPriceFragment;
        this.input = editText;
        this.dialog = cvaDialog;
    }

    @Override
    public final void onIndex(int i) {
        ((InputMethodManager) this.fragment.activityContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.input.getWindowToken(), 0);
        // Dismissed after the hide request, while the field still has a window token.
        this.dialog.dismiss();
    }
}
