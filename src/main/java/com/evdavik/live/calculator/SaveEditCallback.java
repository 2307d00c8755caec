package com.evdavik.live.calculator;

final class SaveEditCallback extends IndexCallback {
    final GpaFragment g;
    final SortDialog sort;
    final CvaDialog dialog;

    SaveEditCallback(GpaFragment g, SortDialog sort, CvaDialog dialog) {
        this.g = g;
        this.sort = sort;
        this.dialog = dialog;
    }

    /**
     * Applies the field and direction chosen in the sort dialog, then closes the dialog.
     */
    @Override
    public final void onIndex(int index) {
        this.g.moveRow(this.sort.selectedField, this.sort.selectedDirection);
        this.dialog.dismiss();
    }
}
