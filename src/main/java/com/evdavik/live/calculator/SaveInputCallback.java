/*
 * Validates the input dialog's fields and, for a non-blank name, saves the record through
 * SaveRecordRunnable on the fragment's row thread. A blank name shows a toast and leaves the
 * dialog open; otherwise the worker writes the row and its completion step dismisses the dialog
 * and reloads the list.
 */
package com.evdavik.live.calculator;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Confirm action of the input dialog: isAdd true adds a new record, false updates the record at pos.
 */
final class SaveInputCallback extends IndexCallback {
    final GpaFragment fragment;
    final EditText name;
    final EditText cred;
    final EditText gra;
    final EditText memo;
    final boolean isAdd;
    final int pos;
    final CvaDialog dialog;

    SaveInputCallback(GpaFragment fragment, EditText name, EditText cred, EditText gra, EditText memo, boolean isAdd, int pos,
                      CvaDialog dialog) {
        this.fragment = fragment;
        this.name = name;
        this.cred = cred;
        this.gra = gra;
        this.memo = memo;
        this.isAdd = isAdd;
        this.pos = pos;
        this.dialog = dialog;
    }

    @Override
    public final void onIndex(int index) {
        InputMethodManager inputManager = (InputMethodManager) this.fragment.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden for all four fields because any of them may have focus.
        inputManager.hideSoftInputFromWindow(this.name.getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(this.cred.getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(this.gra.getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(this.memo.getWindowToken(), 0);
        // Name and memo are trimmed, so a name of only spaces counts as blank.
        String nameText = this.name.getText().toString().trim();
        String memoText = this.memo.getText().toString().trim();
        // Empty or non-numeric credit and grade become 0.0; "abc" saves as 0.
        float credit = AppUtils.parseFloatOr(this.cred.getText().toString().trim(), 0.0F);
        float grade = AppUtils.parseFloatOr(this.gra.getText().toString().trim(), 0.0F);
        if (AppUtils.isBlank((CharSequence) nameText)) {
            Toast.makeText(this.fragment.context, this.fragment.context.getString(R.string.gpa_nin), Toast.LENGTH_SHORT).show();
        } else {
            // A live row job is interrupted and replaced, so rowThread tracks only this save.
            if (this.fragment.rowThread != null && this.fragment.rowThread.isAlive()) {
                this.fragment.rowThread.interrupt();
            }

            this.fragment.rowThread = new Thread(new SaveRecordRunnable(this, nameText, credit, grade, memoText));
            this.fragment.rowThread.start();

            try {
                // Waits for the database write; the dismiss and reload are posted to the main
                // looper.
                this.fragment.rowThread.join();
            } catch (InterruptedException e) {
            }
        }
    }
}
