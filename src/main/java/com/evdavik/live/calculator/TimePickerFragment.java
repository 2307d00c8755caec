/*
 * Shows a time picker dialog preset to a stored hour and minute and passes the chosen time to
 * listener. setTime must run before the dialog is created, and onAttach supplies the context the
 * dialog needs.
 */
package com.evdavik.live.calculator;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TimePicker;

import java.util.Calendar;

public final class TimePickerFragment extends DialogFragment
    implements android.app.TimePickerDialog.OnTimeSetListener
{

    public TimePickerFragment()
    {
        // Defaults to the current hour of day (0..23) and minute.
        // setTime overrides both.
        Calendar calendar = Calendar.getInstance();
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        listener = null;
    }

    @Override
    public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
        context = activity;
    }

    /**
     * Returns this for chaining; the values are passed to the dialog as given, with the hour in
     * 24-hour form.
     */
    public final TimePickerFragment setTime(int hour, int minute)
    {
        this.hour = hour;
        this.minute = minute;
        return this;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The false argument selects the 12-hour display, but the hour is still passed in 24-hour
        // form.
        return new TimePickerDialog(context, this, hour, minute, false);
    }

    public final void onTimeSet(TimePicker view, int hourOfDay, int minute)
    {
        // A null listener drops the selection; hourOfDay arrives in the range 0..23.
        if (listener != null)
        {
            listener.onTimeSelected(hourOfDay, minute);
        }
    }

    private Context context;
    private int hour;
    private int minute;

    TimeSetListener listener;
}
