package com.evdavik.live.calculator;

final class ItemMenuCallback extends IndexCallback {
    final GpaFragment fragment;
    final int pos;

    ItemMenuCallback(GpaFragment fragment, int pos) {
        this.fragment = fragment;
        this.pos = pos;
    }

    @Override
    public final void onIndex(int index) {
        // Menu index 0 asks to confirm deleting the record at pos and 1 opens the reorder list. Any
        // other index does nothing.
        switch (index) {
            case 0:
                this.fragment.confirmDeleteRow(this.pos);
                return;
            case 1:
                this.fragment.loadReorderItems(this.pos);
                return;
            default:
                return;
        }
    }
}
