/*
 * Touch listener that sets the hex panel's active field to 4 and redraws it; it returns true, so
 * each event of the touch repeats this.
 */
package com.evdavik.live.calculator;

import android.view.MotionEvent;
import android.view.View;

final class ModeFourTouchListener implements View.OnTouchListener
{
    final HexFragment panel;

    ModeFourTouchListener(HexFragment panel)
    {
        this.panel = panel;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        panel.activeField = 4;
        panel.refreshDisplay();
        return true;
    }
}
