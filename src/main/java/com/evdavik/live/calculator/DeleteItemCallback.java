package com.evdavik.live.calculator;

final class DeleteItemCallback extends IndexCallback {
    final GpaFragment g;
    final int pos;
    final CvaDialog dialog;

    DeleteItemCallback(GpaFragment g, int pos, CvaDialog dialog) {
        this.g = g;
        this.pos = pos;
        this.dialog = dialog;
    }

    @Override
    public final void onIndex(int index) {
        // Deletes the record at pos on a new row thread after interrupting any running one. The
        // call waits for it and ignores interrupts.
        if (this.g.rowThread != null && this.g.rowThread.isAlive()) {
            this.g.rowThread.interrupt();
        }

        this.g.rowThread = new Thread(new DeleteItemRunnable(this));
        this.g.rowThread.start();

        try {
            this.g.rowThread.join();
        } catch (InterruptedException e) {
        }
    }
}
