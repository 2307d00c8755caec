/*
 * Dialog key listener that swallows back-key events for a progress dialog that must not be
 * cancelled.
 */
package com.evdavik.live.calculator;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class CancelKeyListener
    implements android.content.DialogInterface.OnKeyListener
{

    CancelKeyListener(ProgressDialogFragment progressdialogfragment)
    {
        dialog = progressdialogfragment;
    }

    /**
     * Key code 4 is KeyEvent.KEYCODE_BACK; the action is not checked, so both press and release
     * are consumed, while other keys pass through.
     */
    public final boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
    {
        // Consume the back key so a non-cancelable dialog stays open
        return i == 4;
    }

    final ProgressDialogFragment dialog;
}
