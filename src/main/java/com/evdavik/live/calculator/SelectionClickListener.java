/*
 * Click handler for the input field that, when nothing is selected, syncs the panel's cursor with
 * the caret position the tap left and then redraws.
 */
package com.evdavik.live.calculator;

import android.view.View;

// 设置输入框点击回调：未选中时将输入框中的光标移至点击位置。
final class SelectionClickListener implements View.OnClickListener {
    final CalculatorPanel2 display;

    SelectionClickListener(CalculatorPanel2 display) {
        this.display = display;
    }

    @Override
    public final void onClick(View v) {
        if (display.inputField.getSelectionStart() == display.inputField.getSelectionEnd()) {
            display.displayCursor = display.inputField.getSelectionStart();
            // displayCursor is the caret index in the shown text, and cursor is derived from it
            // through mapPosition together with the field length.
            display.cursor = display.mapPosition(display.displayCursor, display.inputField.length());
            // The value is clamped to the field length so setSelection never gets an index past
            // the end.
            display.inputField.setSelection(Math.min(display.displayCursor, display.inputField.length()));
            display.forceEvaluate = false;
            display.refresh();
        }
    }
}
