/*
 * Shows a ProgressDialog built from fields that are set before the fragment creates its dialog.
 * configure supplies the title, the message and whether the dialog can be cancelled, and returns
 * the fragment for chaining. onAttach keeps the activity as the context, and onCreateDialog reads
 * both into a new dialog. A dialog that cannot be cancelled also gets a key listener that swallows
 * the back key.
 */
package com.evdavik.live.calculator;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

/**
 * Dialog fragment that builds a ProgressDialog from its fields when onCreateDialog runs. spinnerStyle is
 * never cleared in this class, and configure always sets indeterminate, so the result is an
 * indeterminate spinner.
 */
public final class ProgressDialogFragment extends DialogFragment
{

    /**
     * Defaults: cancelable, empty title and message, and progress 0 of 100.
     */
    public ProgressDialogFragment()
    {
        spinnerStyle = true;
        indeterminate = true;
        cancelable = true;
        usePercentage = false;
        progress = 0;
        max = 100;
        lastProgress = 0;
        title = "";
        message = "";
    }

    /**
     * Must run before the dialog is created, because onCreateDialog reads these fields only at
     * that point.
     */
    public final ProgressDialogFragment configure(CharSequence title, CharSequence message, boolean cancelable)
    {
        this.title = title;
        this.message = message;
        indeterminate = true;
        this.cancelable = cancelable;
        return this;
    }

    @Override
    public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The dialog is created with this context in onCreateDialog.
        context = activity;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        int style = ProgressDialog.STYLE_SPINNER;
        progressDialog = new ProgressDialog(context);
        // A blank title or message leaves the dialog without that part.
        if (!AppUtils.isBlank(title))
        {
            progressDialog.setTitle(title);
        }
        if (!AppUtils.isBlank(message))
        {
            progressDialog.setMessage(message);
        }
        progressDialog.setIndeterminate(indeterminate);
        progressDialog.setCancelable(cancelable);
        // A touch outside the dialog cancels it only when the dialog is cancelable.
        progressDialog.setCanceledOnTouchOutside(cancelable);
        if (!spinnerStyle)
        {
            style = ProgressDialog.STYLE_HORIZONTAL;
        }
        progressDialog.setProgressStyle(style);
        if (!spinnerStyle)
        {
            // In percentage mode the bar's max is 100 and the progress is scaled; progress 30 of
            // max 60 shows 30*100/60 = 50. Math.max stops a max of 0 from dividing by zero.
            progressDialog.setMax(usePercentage ? 100 : max);
            int shown;
            if (usePercentage)
            {
                shown = (progress * 100) / Math.max(1, max);
            } else
            {
                shown = progress;
            }
            // lastProgress skips the setProgress call when the shown value has not changed.
            if (lastProgress != shown)
            {
                progressDialog.setProgress(shown);
                lastProgress = shown;
            }
        }
        if (!cancelable)
        {
            progressDialog.setOnKeyListener(new CancelKeyListener(this));
        }
        return progressDialog;
    }

    private Context context;
    private boolean cancelable;
    private int lastProgress;
    private int max;
    private CharSequence message;
    private ProgressDialog progressDialog;
    private int progress;
    private boolean spinnerStyle;
    private CharSequence title;
    private boolean indeterminate;
    private boolean usePercentage;
}
