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
        // Menu index 0 asks to confirm deleting the record at pos and 1 opens the reorder list. Any
        // other index does nothing.
        switch (index) {
            case 0:
                this.g.confirmDeleteRow(this.pos);
                return;
            case 1:
                this.g.loadReorderItems(this.pos);
                return;
            default:
                return;
        }
    }
}
