/*
 * Interface for receiving the index of a selected item.
 */
package com.evdavik.live.calculator;

public interface IndexListener
{

    public abstract void onIndexSelected(int i);
}
