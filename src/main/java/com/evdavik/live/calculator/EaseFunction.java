/*
 * Single-method interface that maps a time fraction to an interpolated value.
 */
package com.evdavik.live.calculator;

public interface EaseFunction
{
    float interpolate(float timeFraction);
}
