/*
 * Dialog handler that closes the delete confirmation and reopens the row menu for the same
 * position.
 */
package com.evdavik.live.calculator;

final class DeleteConfirmCallback extends IndexCallback {
    final GpaFragment fragment;
    final CvaDialog dialog;
    final int pos;

    DeleteConfirmCallback(GpaFragment fragment, CvaDialog dialog, int pos) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.pos = pos;
    }

    @Override
    public final void onIndex(int index) {
        this.dialog.dismiss();
        this.fragment.showRowMenu(this.pos);
    }
}
