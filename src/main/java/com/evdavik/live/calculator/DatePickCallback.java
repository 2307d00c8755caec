package com.evdavik.live.calculator;

/** Receives the date picked in a DatePickerDialog; month is 1-based. */
interface DatePickCallback {
    void onDateSet(int year, int month, int day);
}
