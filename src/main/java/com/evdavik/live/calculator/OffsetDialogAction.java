/*
 * Opens the calculator dialog seeded with the current input parsed as a number, with a last
 * argument chosen from fromCode: -273.15 for "UECST", -459.67 for "UEFHT", 0 otherwise. The
 * dialog's value comes back through OffsetResultCallback.
 */
package com.evdavik.live.calculator;

final class OffsetDialogAction implements ChangeListener {

    final CalculatorFragment2 owner;

    OffsetDialogAction(CalculatorFragment2 calculatorfragment2) {
        owner = calculatorfragment2;
    }

    public final void onChanged() {
        double d = 0.0D;
        if (owner.fromCode.equals("UECST")) {
            d = -273.15D;
        } else if (owner.fromCode.equals("UEFHT")) {
            d = -459.67D;
        }
        
        NumberPatterns.showCalculatorDialog(owner.context, owner.container, owner.theme,
            owner.context.getString(R.string.ccl_ccl), AppUtils.parseDoubleOr(owner.input, -0.521244891D),
            new OffsetResultCallback(this), d);
    }
}
