/*
 * Opens a date picker preset to startCalendar's date and hands the result to a DatePickedListener.
 * That listener writes the chosen date back into startCalendar and recomputes the day offset from
 * endCalendar into dayField, modeLabel and weekdayLabel. All these objects come from the caller,
 * so the edits show up in its dialog.
 */
package com.evdavik.live.calculator;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;

final class DatePickClickListener implements View.OnClickListener {
        final Calendar startCalendar, endCalendar;
        final EditText dayField;
        final AnniversaryFragment owner;
        final TextView modeLabel, weekdayLabel;

        DatePickClickListener(AnniversaryFragment owner, Calendar startCalendar, Calendar endCalendar, EditText dayField,
                              TextView modeLabel, TextView weekdayLabel) {
            this.owner = owner;
            this.startCalendar = startCalendar;
            this.endCalendar = endCalendar;
            this.dayField = dayField;
            this.modeLabel = modeLabel;
            this.weekdayLabel = weekdayLabel;
        }

        @Override
        public final void onClick(View paramView) {
            DatePickerDialog dp;
            int year, month, date;

            // 1. Get the old date
            year = startCalendar.get(Calendar.YEAR);
            // setDate takes a 1-based month, so Calendar's 0-based month gets +1;
            // DatePickedListener subtracts it again when the date comes back.
            month = startCalendar.get(Calendar.MONTH) + 1;
            date = startCalendar.get(Calendar.DATE);

            // 2. Show DatePickerDialog
            dp = DialogFactory.createButtonStyle(owner.context, owner.theme).setDate(year, month, date);
            dp.listener = new DatePickedListener(this);
            dp.show(((MainActivity) owner.context).getFragmentManager(), "AnnivShowInputDate");
        }
    }
