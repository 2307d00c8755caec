package com.evdavik.live.calculator;

/** Applies the sort chosen in the sort dialog and dismisses the dialog. */
final class SortListener extends IndexCallback {
    final CalculatorFragment manager;
    final SortDialog sortDialog;
    final CvaDialog dialog;

    SortListener(CalculatorFragment manager, SortDialog sortDialog, CvaDialog dialog) {
        this.manager = manager;
        this.sortDialog = sortDialog;
        this.dialog = dialog;
    }

    @Override
    public final void onIndex(int paramInt) {
        // The field and direction are read at confirm time, so any choice changed after
        // construction is the one applied.
        manager.runPositionTask(sortDialog.selectedField, sortDialog.selectedDirection);
        dialog.dismiss();
    }
}
