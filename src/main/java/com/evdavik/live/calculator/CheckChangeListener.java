/*
 * Abstract callback that receives a row index and its new checked state.
 */
package com.evdavik.live.calculator;

abstract class CheckChangeListener
{

    CheckChangeListener()
    {
    }

    public abstract void onCheckChanged(int i, boolean flag);
}
