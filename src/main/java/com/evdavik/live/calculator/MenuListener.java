package com.evdavik.live.calculator;

final class MenuListener extends IndexCallback {
    final CalculatorFragment manager;
    final CvaDialog dialog;
    final int index;

    MenuListener(CalculatorFragment manager, CvaDialog dialog, int i) {
        this.manager = manager;
        this.dialog = dialog;
        index = i;
    }

    @Override
    public final void onIndex(int index) {
        dialog.dismiss();
        // The constructor's index chooses the zone, not the callback argument. The dialog is
        // dismissed before the zone menu appears.
        manager.showZoneMenu(this.index);
    }
}
