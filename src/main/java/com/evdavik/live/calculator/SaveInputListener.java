/*
 * Validates the add or edit dialog when its save button is pressed and, if the input is valid,
 * saves through SaveAnniversaryTask on the fragment's writeThread. The caller waits in join for
 * the write. Closing the dialog is left to SaveDoneTask, so rejected input keeps the dialog open.
 */
package com.evdavik.live.calculator;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

final class SaveInputListener extends IndexCallback {
    final AnniversaryFragment fragment;
    final EditText nameField;
    final EditText memoField;
    final boolean isNew;
    final int position;
    final CvaDialog dialog;
    SaveInputListener(AnniversaryFragment fragment, EditText nameField, EditText memoField, boolean isNew, int position, CvaDialog dialog) {
        this.fragment = fragment;
        this.nameField = nameField;
        this.memoField = memoField;
        this.isNew = isNew;
        this.position = position;
        this.dialog = dialog;
    }
    @Override
    public final void onIndex(int i) {
        // Both fields are trimmed, so a name of only spaces counts as blank and is rejected with a
        // toast.
        String name = nameField.getText().toString().trim();
        String memo = memoField.getText().toString().trim();
        if(AppUtils.isBlank(name))
            Toast.makeText(fragment.context, fragment.getActivity().getString(R.string.ani_not), Toast.LENGTH_SHORT).show();
        else
        if(fragment.year != 0 && fragment.month != 0 && fragment.day != 0) {
            InputMethodManager inputMethodManager = (InputMethodManager)fragment.context.getSystemService("input_method");
            inputMethodManager.hideSoftInputFromWindow(nameField.getWindowToken(), 0);
            inputMethodManager.hideSoftInputFromWindow(memoField.getWindowToken(), 0);
            // An earlier writer that is still alive is interrupted before the slot is reused.
            if(fragment.writeThread != null && fragment.writeThread.isAlive())
                fragment.writeThread.interrupt();
            fragment.writeThread = new Thread(new SaveAnniversaryTask(this, name, memo));
            fragment.writeThread.start();
            try {
                fragment.writeThread.join();
            } catch(InterruptedException interruptedException) { }
        }
    }
}
