package com.evdavik.live.calculator;

final class ClearAllCallback extends IndexCallback {
    final GpaFragment g;
    final CvaDialog dialog;

    ClearAllCallback(GpaFragment g, CvaDialog dialog) {
        this.g = g;
        this.dialog = dialog;
    }

    @Override
    public final void onIndex(int index) {
        // Deletes every record on a new row thread after interrupting any running one. The call
        // waits for the delete to finish.
        if (this.g.rowThread != null && this.g.rowThread.isAlive()) {
            this.g.rowThread.interrupt();
        }

        this.g.rowThread = new Thread(new ClearAllRunnable(this));
        this.g.rowThread.start();

        try {
            this.g.rowThread.join();
        } catch (InterruptedException e) {
        }
    }
}
