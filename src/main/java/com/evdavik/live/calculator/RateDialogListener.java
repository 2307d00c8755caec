/*
 * Refreshes the panel both when the drawer opens and when it closes, so either change of state
 * redraws it.
 */
package com.evdavik.live.calculator;

final class RateDialogListener implements DrawerStateListener {
        final CalculatorPanel parent;

        RateDialogListener(CalculatorPanel parent) {
            this.parent = parent;
        }

        @Override
        public final void onOpened() {
            parent.refresh();
        }

        @Override
        public final void onClosed() {
            parent.refresh();
        }
    }
