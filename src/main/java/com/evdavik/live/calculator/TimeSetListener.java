/*
 * Receives the hour of day and the minute picked in a time dialog.
 */
package com.evdavik.live.calculator;

interface TimeSetListener
{

    public abstract void onTimeSelected(int i, int j);
}
