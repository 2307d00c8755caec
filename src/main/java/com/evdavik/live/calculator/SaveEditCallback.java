/*
 * Confirm handler of the sort dialog that passes its chosen field and direction to moveRow, then
 * dismisses the dialog.
 */
package com.evdavik.live.calculator;

final class SaveEditCallback extends IndexCallback {
    final GpaFragment fragment;
    final SortDialog sort;
    final CvaDialog dialog;

    SaveEditCallback(GpaFragment fragment, SortDialog sort, CvaDialog dialog) {
        this.fragment = fragment;
        this.sort = sort;
        this.dialog = dialog;
    }

    @Override
    public final void onIndex(int index) {
        this.fragment.moveRow(this.sort.selectedField, this.sort.selectedDirection);
        this.dialog.dismiss();
    }
}
