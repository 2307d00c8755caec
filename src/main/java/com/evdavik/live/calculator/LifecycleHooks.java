/*
 * Abstract callbacks that subclasses implement for hide, show and dismiss events.
 */
package com.evdavik.live.calculator;

abstract class LifecycleHooks
{
    public abstract void onHide();

    public abstract void onShow();

    public abstract void onDismiss();
}
