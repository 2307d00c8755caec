package com.evdavik.live.calculator;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Wraps the framework's date picker dialog and passes the picked date, month 1-based, to listener.
 * The colours are set from the theme by DialogFactory.createButtonStyle.
 */
public final class DatePickerDialog extends DialogFragment
    implements android.app.DatePickerDialog.OnDateSetListener
{
    int closeDrawable;
    int accentColor;
    int primaryTextColor;
    int separatorColor;
    int headerTextColor;
    int selectorColor;
    int daySelectedColor;
    int yearSelectedColor;
    int btnTextColor;
    StateListDrawable btnSelector;
    StateListDrawable btnSelectorAlt;

    private Context context;
    private int year;
    private int month;
    private int day;

    DatePickCallback listener;

    public DatePickerDialog()
    {
        // Defaults to today; setDate overrides it.
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
        context = activity;
    }

    /** Presets the shown date; month is 1-based. */
    public final DatePickerDialog setDate(int year, int month, int day)
    {
        this.year = year;
        this.month = month;
        this.day = day;
        return this;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return new android.app.DatePickerDialog(context, this, year, month - 1, day);
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day)
    {
        // With no listener set, the picked date is dropped.
        if (listener != null)
        {
            listener.onDateSet(year, month + 1, day);
        }
    }
}
