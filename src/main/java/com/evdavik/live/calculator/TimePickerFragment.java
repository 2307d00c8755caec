package com.evdavik.live.calculator;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Wraps a TimePickerDialog in 12-hour display and passes the picked time to listener.
 */
public final class TimePickerFragment extends DialogFragment
    implements android.app.TimePickerDialog.OnTimeSetListener
{

    public TimePickerFragment()
    {
        // Defaults to the current hour of day (Calendar field 11, 0..23) and minute (field 12).
        // setTime overrides both.
        Calendar calendar = Calendar.getInstance();
        hour = calendar.get(11);
        minute = calendar.get(12);
        listener = null;
    }

    @Override
    public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
        context = activity;
    }

    public final TimePickerFragment setTime(int i, int j)
    {
        hour = i;
        minute = j;
        return this;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return new TimePickerDialog(context, this, hour, minute, false);
    }

    public final void onTimeSet(TimePicker timepicker, int i, int j)
    {
        // With no listener set, the picked time is dropped.
        if (listener != null)
        {
            listener.onTimeSelected(i, j);
        }
    }

    private Context context;
    private int hour;
    private int minute;

    TimeSetListener listener;
}
