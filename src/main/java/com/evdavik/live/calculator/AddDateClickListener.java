/*
 * Opens a date picker preset to the fragment's working year, month and day when the edit dialog's
 * date field is tapped. The picked date comes back through DateSetListener, which updates both the
 * fragment's fields and this view.
 */
package com.evdavik.live.calculator;

import android.view.View;
import android.widget.TextView;

final class AddDateClickListener implements View.OnClickListener {
    final AnniversaryFragment owner;
    final TextView dateView;
    AddDateClickListener(AnniversaryFragment fragment, TextView textView) {
        owner = fragment;
        dateView = textView;
    }
    @Override
    public final void onClick(View view) {
        DatePickerDialog datePickerDialog = DialogFactory.createButtonStyle(owner.context, owner.theme).setDate(owner.year, owner.month, owner.day);
        datePickerDialog.listener = new DateSetListener(this);
        datePickerDialog.show(((MainActivity)owner.context).getFragmentManager(), "AnnivAddGetDate");
    }
}
