/*
 * Single hook with no arguments, run when an action is confirmed.
 */
package com.evdavik.live.calculator;

public interface Callback {
        void onConfirm();
    }
