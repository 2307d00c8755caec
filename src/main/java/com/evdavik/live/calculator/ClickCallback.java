/*
 * Abstract callback whose subclasses act on a confirm through onConfirm().
 */
package com.evdavik.live.calculator;

abstract class ClickCallback
{

    ClickCallback()
    {
    }

    public abstract void onConfirm();
}
