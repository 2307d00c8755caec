package com.evdavik.live.calculator;

final class DeleteConfirmCallback extends IndexCallback {
    final GpaFragment g;
    final CvaDialog dialog;
    final int pos;

    DeleteConfirmCallback(GpaFragment g, CvaDialog dialog, int pos) {
        this.g = g;
        this.dialog = dialog;
        this.pos = pos;
    }

    @Override
    public final void onIndex(int index) {
        // Closes this dialog and shows the item menu again for the same position.
        this.dialog.dismiss();
        this.g.showRowMenu(this.pos);
    }
}
