/*
 * Receives the date chosen in the picker opened by AddDateClickListener. It stores the date in the
 * fragment's year, month and day fields, which the save task reads, and shows it formatted in the
 * dialog's date view.
 */
package com.evdavik.live.calculator;

final class DateSetListener implements DatePickCallback {
    final AddDateClickListener owner;
    DateSetListener(AddDateClickListener listener) {
        owner = listener;
    }
    @Override
    public final void onDateSet(int year, int month, int day) {
        owner.owner.year = year;
        owner.owner.month = month;
        owner.owner.day = day;
        String date = DialogFactory.formatDate(owner.owner.context, owner.owner.year, owner.owner.month, owner.owner.day, true);
        owner.dateView.setText(date);
    }
}
