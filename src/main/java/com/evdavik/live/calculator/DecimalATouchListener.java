/*
 * Touching row A's decimal field makes it the active field (index 0) and redraws the calculator;
 * returning true consumes the touch.
 */
package com.evdavik.live.calculator;

import android.view.MotionEvent;
import android.view.View;

final class DecimalATouchListener implements View.OnTouchListener {
    final HexFragment fragment;

    DecimalATouchListener(HexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        fragment.activeField = 0;
        fragment.refreshDisplay();
        return true;
    }
}
