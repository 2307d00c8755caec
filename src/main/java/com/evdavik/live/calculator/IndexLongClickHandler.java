/*
 * Abstract handler for a long press at an index; the row's onLongClick returns its boolean result.
 */
package com.evdavik.live.calculator;

abstract class IndexLongClickHandler
{

    IndexLongClickHandler()
    {
    }

    public abstract boolean onIndexLongClick(int i);
}
