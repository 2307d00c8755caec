/*
 * Applies the sort field and direction selected in the sort dialog through sortEntries, which
 * blocks until the sort task finishes, and only then dismisses the dialog.
 */
package com.evdavik.live.calculator;

final class SortConfirmListener extends IndexCallback {
    final AnniversaryFragment fragment;
    final SortDialog sortDialog;
    final CvaDialog dialog;
    SortConfirmListener(AnniversaryFragment fragment, SortDialog sortDialog, CvaDialog dialog) {
        this.fragment = fragment;
        this.sortDialog = sortDialog;
        this.dialog = dialog;
    }
    @Override
    public final void onIndex(int i) {
        AnniversaryFragment.sortEntries(fragment, sortDialog.selectedField, sortDialog.selectedDirection);
        dialog.dismiss();
    }
}
