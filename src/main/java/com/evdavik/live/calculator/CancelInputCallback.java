/*
 * Cancel handler for an input dialog that ignores the index it is given. It first hides the soft
 * keyboard bound to the input's window, while the input is still attached to that window, and then
 * dismisses the dialog.
 */
package com.evdavik.live.calculator;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class CancelInputCallback extends IndexCallback {
        final EditText input;
        final CvaDialog dialog;
        final AnniversaryFragment owner;

        CancelInputCallback(AnniversaryFragment owner, EditText input, CvaDialog dialog) {
            this.owner = owner;
            this.input = input;
            this.dialog = dialog;
        }

        @Override
        public final void onIndex(int index) {
            ((InputMethodManager) owner.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    input.getWindowToken(), 0);
            dialog.dismiss();
        }
    }
