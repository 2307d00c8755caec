/*
 * Abstract callback that receives the index of a chosen item.
 */
package com.evdavik.live.calculator;

abstract class IndexCallback
{

    IndexCallback()
    {
    }

    public abstract void onIndex(int i);
}
