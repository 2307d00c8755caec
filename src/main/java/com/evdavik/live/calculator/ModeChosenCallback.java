/*
 * Writes the string picked in the direction chooser into the label. Only indexes 0 and 1 change
 * it, and they must match the order of the chooser's array.
 */
package com.evdavik.live.calculator;

final class ModeChosenCallback extends IndexCallback {
        final ModeChooserClickListener clicker;

        ModeChosenCallback(ModeChooserClickListener clicker) {
            this.clicker = clicker;
        }

        @Override
        public final void onIndex(int index) {
            if (index == 0) {
                clicker.modeLabel.setText(clicker.owner.getResources().getString(R.string.ani_bua));
            } else if (index == 1) {
                clicker.modeLabel.setText(clicker.owner.getResources().getString(R.string.ani_bub));
            }
        }
    }
