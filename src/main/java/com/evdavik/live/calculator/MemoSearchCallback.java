/*
 * Search button callback: hides the keyboard for the search field, dismisses the dialog and starts
 * MemoSearchThread, which still reads the query from that field after the dialog is gone.
 */
package com.evdavik.live.calculator;

import android.widget.EditText;

final class MemoSearchCallback extends IndexCallback {
    final OvulationFragment fragment;
    final EditText input;
    final CvaDialog dialog;

    MemoSearchCallback(OvulationFragment ovulationFragment, EditText editText, CvaDialog cvaDialog) {
        this.fragment = ovulationFragment;
        this.input = editText;
        this.dialog = cvaDialog;
    }

    @Override
    public final void onIndex(int i) {
        AppUtils.hideKeyboard(this.fragment.context, new EditText[]{this.input});
        this.dialog.dismiss();
        new MemoSearchThread(this).start();
    }
}
