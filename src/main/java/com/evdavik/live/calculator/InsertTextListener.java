/*
 * Bridges an insert event to CalculatorPanel2: the range is replaced first and refresh runs after,
 * so the redraw sees the new text.
 */
package com.evdavik.live.calculator;

// 输入框文本插入回调：以给定文本替换区间内容，刷新显示
final class InsertTextListener implements ResultCallback {
    final CalculatorPanel2 display;

    InsertTextListener(CalculatorPanel2 display) {
        this.display = display;
    }

    @Override
    public final void onResult(int start, int end, String text) {
        display.replaceSelection(start, end, text);
        display.refresh();
    }
}
