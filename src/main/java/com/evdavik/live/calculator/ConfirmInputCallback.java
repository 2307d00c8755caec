package com.evdavik.live.calculator;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class ConfirmInputCallback extends IndexCallback {
        final EditText input;
        final CvaDialog dialog;
        final AnniversaryFragment owner;
        final int position;

        ConfirmInputCallback(AnniversaryFragment owner, EditText input, CvaDialog dialog, int position) {
            this.owner = owner;
            this.input = input;
            this.dialog = dialog;
            this.position = position;
        }

        /**
         * Hides the keyboard while input still has a window, closes this dialog, then opens the
         * entry menu for the entry at position.
         */
        @Override
        public final void onIndex(int index) {
            ((InputMethodManager) owner.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    input.getWindowToken(), 0);
            dialog.dismiss();
            AnniversaryFragment.showEntryMenu(owner, position);
        }
    }
