/*
 * Joins CalcMarker and SizeChangeListener into one type and adds no methods.
 */
package com.evdavik.live.calculator;

public interface CalendarCallbacks extends CalcMarker, SizeChangeListener {
}
