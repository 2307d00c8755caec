/*
 * Abstract callback whose subclasses handle a cancel through onCancel().
 */
package com.evdavik.live.calculator;

abstract class ActionCallback
{

    ActionCallback()
    {
    }

    public abstract void onCancel();
}
