/*
 * Confirms deletion of the entry at position by running DeleteAnniversaryTask on the fragment's
 * writeThread, interrupting any earlier live writer first. The caller blocks in join until the
 * delete ends. The dialog is dismissed later by DeleteDoneTask, not here.
 */
package com.evdavik.live.calculator;

final class DeleteConfirmListener extends IndexCallback {
    final AnniversaryFragment fragment;
    final int position;
    final CvaDialog dialog;
    DeleteConfirmListener(AnniversaryFragment fragment, int position, CvaDialog dialog) {
        this.fragment = fragment;
        this.position = position;
        this.dialog = dialog;
    }
    @Override
    public final void onIndex(int i) {
        if(fragment.writeThread != null && fragment.writeThread.isAlive())
            fragment.writeThread.interrupt();
        fragment.writeThread = new Thread(new DeleteAnniversaryTask(this));
        fragment.writeThread.start();
        try {
            fragment.writeThread.join();
        } catch(InterruptedException interruptedException) { }
    }
}
