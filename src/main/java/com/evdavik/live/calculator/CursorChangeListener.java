/*
 * Cut callback that removes the text between fromPos and toPos from the calculator display, then
 * redraws the display so it shows the shortened text.
 */
package com.evdavik.live.calculator;

// 输入框选区回调：处理给定区间后刷新显示
final class CursorChangeListener implements CutListener {
    final CalculatorPanel2 display;

    CursorChangeListener(CalculatorPanel2 display) {
        this.display = display;
    }

    @Override
    public final void onCut(int fromPos, int toPos) {
        display.deleteSelection(fromPos, toPos);
        display.refresh();
    }
}
