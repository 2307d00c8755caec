/*
 * Handles a pick in the more-symbols dialog: indices 0 and 1 insert the pi and e constants, and 2
 * to 5 insert the abs, ln, log and sqrt functions, all at display.cursor. The dialog is dismissed
 * and the display redrawn for any index, including ones that insert nothing.
 */
package com.evdavik.live.calculator;

// 更多符号对话框选择回调（外部类实例为 display，dialog 为局部变量）
final class SymbolPickListener extends IndexCallback {
    final CalculatorPanel2 display;
    final CvaDialog dialog;

    SymbolPickListener(CalculatorPanel2 display, CvaDialog dialog) {
        this.display = display;
        this.dialog = dialog;
    }

    @Override
    public final void onIndex(int which) {
        switch (which) {
            case 0:
                CalculatorPanel2.insertConstant(display, display.cursor, "pi");
                break;
            case 1:
                CalculatorPanel2.insertConstant(display, display.cursor, "e");
                break;
            case 2:
                CalculatorPanel2.insertFunction(display, display.cursor, "abs");
                break;
            case 3:
                CalculatorPanel2.insertFunction(display, display.cursor, "ln");
                break;
            case 4:
                CalculatorPanel2.insertFunction(display, display.cursor, "log");
                break;
            case 5:
                CalculatorPanel2.insertFunction(display, display.cursor, "sqrt");
                break;
        }
        // Dismissing before refresh means the redraw happens with the dialog already closing.
        dialog.dismiss();
        display.refresh();
    }
}
