package com.evdavik.live.calculator;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Confirm action of the input dialog: bo true adds a new record, false updates the record at pos.
 */
final class SaveInputCallback extends IndexCallback {
    final GpaFragment g;
    final EditText name;
    final EditText cred;
    final EditText gra;
    final EditText memo;
    final boolean bo;
    final int pos;
    final CvaDialog dialog;

    SaveInputCallback(GpaFragment g, EditText name, EditText cred, EditText gra, EditText memo, boolean bo, int pos,
                      CvaDialog dialog) {
        this.g = g;
        this.name = name;
        this.cred = cred;
        this.gra = gra;
        this.memo = memo;
        this.bo = bo;
        this.pos = pos;
        this.dialog = dialog;
    }

    @Override
    public final void onIndex(int index) {
        InputMethodManager inputManager = (InputMethodManager) this.g.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(this.name.getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(this.cred.getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(this.gra.getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(this.memo.getWindowToken(), 0);
        // Text is trimmed first. Credit or grade that does not parse is saved as 0.
        String nameText = this.name.getText().toString().trim();
        String memoText = this.memo.getText().toString().trim();
        float credit = AppUtils.parseFloatOr(this.cred.getText().toString().trim(), 0.0F);
        float grade = AppUtils.parseFloatOr(this.gra.getText().toString().trim(), 0.0F);
        // A blank name only shows a toast. Nothing is saved and this callback does not close the
        // dialog.
        if (AppUtils.isBlank((CharSequence) nameText)) {
            Toast.makeText(this.g.context, this.g.context.getString(R.string.gpa_nin), 0).show();
        } else {
            // Any running row job is interrupted before the save starts. join() waits for the save
            // to end, and an interrupt while waiting is ignored.
            if (this.g.rowThread != null && this.g.rowThread.isAlive()) {
                this.g.rowThread.interrupt();
            }

            this.g.rowThread = new Thread(new SaveRecordRunnable(this, nameText, credit, grade, memoText));
            this.g.rowThread.start();

            try {
                this.g.rowThread.join();
            } catch (InterruptedException e) {
            }
        }
    }
}
