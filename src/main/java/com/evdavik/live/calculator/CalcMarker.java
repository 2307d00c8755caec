/*
 * Declares an empty public interface with no methods, constants or nested types.
 */
package com.evdavik.live.calculator;

public interface CalcMarker
{
}
