/*
 * Touch listener that sets the hex panel's active field to 3 and redraws it; it returns true, so
 * each event of the touch repeats this.
 */
package com.evdavik.live.calculator;

import android.view.MotionEvent;
import android.view.View;

final class ModeThreeTouchListener implements View.OnTouchListener
{
    final HexFragment panel;

    ModeThreeTouchListener(HexFragment panel)
    {
        this.panel = panel;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        panel.activeField = 3;
        panel.refreshDisplay();
        return true;
    }
}
