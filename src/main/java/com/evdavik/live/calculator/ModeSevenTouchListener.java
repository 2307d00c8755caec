/*
 * Touch listener that sets the hex panel's active field to 7 and redraws it; it returns true, so
 * each event of the touch repeats this.
 */
package com.evdavik.live.calculator;

import android.view.MotionEvent;
import android.view.View;

final class ModeSevenTouchListener implements View.OnTouchListener
{
    final HexFragment panel;

    ModeSevenTouchListener(HexFragment hexfragment)
    {
        panel = hexfragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        panel.activeField = 7;
        panel.refreshDisplay();
        return true;
    }
}
