/*
 * Does the reverse of DatePickedListener: it reads a day count from dayField and a direction from
 * modeLabel, and applies them to the date of the entry at position. The resulting date is written
 * both to dateLabel and into the shared calendar.
 */
package com.evdavik.live.calculator;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;

final class DayOffsetClickListener implements View.OnClickListener {
        final int position;
        final TextView dateLabel, modeLabel;
        final EditText dayField;
        final Calendar calendar;
        final AnniversaryFragment owner;

        DayOffsetClickListener(AnniversaryFragment owner, TextView modeLabel, EditText dayField, int position,
                               TextView dateLabel, Calendar calendar) {
            this.owner = owner;
            this.modeLabel = modeLabel;
            this.dayField = dayField;
            this.position = position;
            this.dateLabel = dateLabel;
            this.calendar = calendar;
        }

        @Override
        public final void onClick(View view) {
            int addDay;
            boolean gotoFuture;
            Calendar cal0;

            // Comparison dates of both dates are calculated *without* time, i.e. 00:00:00.
            addDay = modeLabel.getText().toString().equals(owner.getResources().getString(R.string.ani_bua)) ? 1
                    : 0;
            if (addDay == 1) {
                gotoFuture = true;
            } else {
                gotoFuture = false;
            }
            // Unparseable input counts as 0 days. Example: Korean, forward, "100" adds 99 days
            // below, undoing the +1 that DatePickedListener applies.
            addDay = AppUtils.parseIntOr(dayField.getText().toString(), 0);
            // Korean day counting starts at 1 on the day itself
            addDay -= (gotoFuture ? (owner.context.getResources().getConfiguration().locale.getLanguage().equals("ko") ? 1 : 0) : 0);
            cal0 = Calendar.getInstance();
            cal0.set(owner.items.get(position).year, owner.items.get(position).month - 1, owner.items.get(position).day, 0, 0, 0);
            // Calendar days are added, so a clock change in between does not shift the date.
            cal0.add(Calendar.DATE, addDay * (gotoFuture ? 1 : -1));
            dateLabel.setText(DialogFactory.formatDate(owner.context, cal0.get(Calendar.YEAR), cal0.get(Calendar.MONTH) + 1,
                    cal0.get(Calendar.DATE), true));
            // Copies the result into the shared calendar; hour, minute and second are the zeros
            // cal0 was set to, and milliseconds are cleared next.
            calendar.set(cal0.get(Calendar.YEAR), cal0.get(Calendar.MONTH),
                    cal0.get(Calendar.DATE), cal0.get(Calendar.HOUR_OF_DAY), cal0.get(Calendar.MINUTE), cal0.get(Calendar.SECOND));
            calendar.set(Calendar.MILLISECOND, 0);
        }
    }
