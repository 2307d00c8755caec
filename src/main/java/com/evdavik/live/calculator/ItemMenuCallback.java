package com.evdavik.live.calculator;

final class ItemMenuCallback extends IndexCallback {
    final GpaFragment g;
    final int pos;

    ItemMenuCallback(GpaFragment g, int pos) {
        this.g = g;
        this.pos = pos;
    }

    @Override
    public final void onIndex(int index) {
        // Menu index 0 edits the record at pos and 1 asks to confirm deleting it. Any other index
        // does nothing.
        switch (index) {
            case 0:
                GpaFragment.editRecord(this.g, this.pos);
                return;
            case 1:
                GpaFragment.showDeleteConfirm(this.g, this.pos);
                return;
            default:
                return;
        }
    }
}
