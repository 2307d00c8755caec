/*
 * Touching row B's decimal field makes it the active field (index 1) and redraws; returning true
 * means the field itself never receives the touch.
 */
package com.evdavik.live.calculator;

import android.view.MotionEvent;
import android.view.View;

final class DecimalBTouchListener implements View.OnTouchListener {
    final HexFragment fragment;

    DecimalBTouchListener(HexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        fragment.activeField = 1;
        fragment.refreshDisplay();
        return true;
    }
}
