/*
 * Copies the checked temp file over the live database on a worker thread while the UI work stays
 * on the main thread. It posts a wait dialog, copies with file channels, closes everything, then
 * posts the finish step with whether the full length was written. Both posts go from this thread
 * through one main-looper Handler, so the dialog is shown before the finish step dismisses it.
 */
package com.evdavik.live.calculator;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

final class CopyDatabaseTask implements Runnable {
    final RestoreConfirmListener listener;

    CopyDatabaseTask(RestoreConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        FileOutputStream outputStream = null;
        FileInputStream inputStream = null;
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        boolean copied = false;
        Handler handler = new Handler(Looper.getMainLooper());
        ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
        final ProgressDialogFragment progressDialogFragment2 = progressDialogFragment.configure("", this.listener.manager.context.getString(R.string.lan_wait), false);
        // A dialog can only be shown on the main thread, so showing it is posted instead of done
        // here.
        handler.post(new ShowCopyProgressRunnable(this, progressDialogFragment2));
        String fromFile = this.listener.manager.getTempFilePath();
        // The target is the file the open helper uses, so the restored data replaces the live
        // tables in place.
        String toFile = this.listener.manager.context.getDatabasePath("dlcal.db").getPath();
        try {
            inputStream = new FileInputStream(new File(fromFile));
            // Opening the output truncates the live database file before any byte is copied.
            outputStream = new FileOutputStream(toFile);
            inChannel = inputStream.getChannel();
            outChannel = outputStream.getChannel();
            // transferTo may move fewer bytes than asked, so copied is true only on an exact
            // count, e.g. 8192 of 8192.
            copied = inChannel.transferTo(0, inChannel.size(), outChannel) == inChannel.size();
        } catch (Exception e) {
            // a failed copy still ends with the finish step below, which then reports no success
        } finally {
            // Each close has its own try, so one failing close does not skip the others.
            if (outChannel != null) {
                try {
                    outChannel.close();
                } catch (Exception e) {
                }
            }
            if (inChannel != null) {
                try {
                    inChannel.close();
                } catch (Exception e) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
        }
        // Posted after all closes, so the finish step, which deletes the temp file, runs only once
        // the copy is done.
        handler.post(new CopyFinishedRunnable(this, progressDialogFragment2, copied));
    }
}
