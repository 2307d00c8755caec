/*
 * Receives the picked date and stores it in the parent's startCalendar at midnight. It then
 * refreshes the parent's offset field, direction label and date label from the number of days
 * between startCalendar and endCalendar.
 */
package com.evdavik.live.calculator;

import java.util.Calendar;

final class DatePickedListener implements DatePickCallback {
        final DatePickClickListener parent;

        DatePickedListener(DatePickClickListener parent) {
            this.parent = parent;
        }

        @Override
        public final void onDateSet(int year, int month, int date) {
            int daysToBase, tempOffset;
            boolean goingUp;

            // 1. Update date
            parent.startCalendar.set(year, month - 1, date, 0, 0, 0);
            parent.startCalendar.set(Calendar.MILLISECOND, 0);

            // 2. Re-calculate offset
            daysToBase = (int) Math.round((parent.startCalendar.getTimeInMillis() - parent.endCalendar.getTimeInMillis()) / (86400000.0d));
            if (daysToBase >= 0) {
                goingUp = true;
                tempOffset = daysToBase;
                if (parent.owner.context.getResources().getConfiguration().locale.getLanguage().equals("ko")) tempOffset++;
            } else {
                goingUp = false;
                tempOffset = -daysToBase;
            }

            // 3. Update layout
            parent.dayField.setText(String.format("%d", tempOffset));
            // Puts the cursor at the end of the new text.
            parent.dayField.setSelection(parent.dayField.length());
            parent.modeLabel.setText(goingUp ? R.string.ani_bua : R.string.ani_bub);
            parent.weekdayLabel.setText(DialogFactory.formatDate(parent.owner.context, parent.startCalendar.get(Calendar.YEAR),
                    parent.startCalendar.get(Calendar.MONTH) + 1, parent.startCalendar.get(Calendar.DATE),
                    true));
        }
    }
