/*
 * An EditText that switches between three text sizes (large, medium and small) so its content fits
 * the width, and that routes cut and paste from the context menu to listeners. onTextChanged and
 * onSizeChanged both call fitText. fitText measures the text with the view's own Paint at each
 * size. Only when the chosen level differs from sizeLevel does it apply the new size, report the
 * level index to the size listener, and re-set the text with the cursor at the end.
 * onSelectionChanged records the selection bounds, which the cut and paste handlers hand to their
 * listeners.
 */
package com.evdavik.live.calculator;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

@SuppressLint("NewApi")
public class CSV_EditText_Cal extends EditText {
    /**
     * Mirror the latest selection from onSelectionChanged, so the menu handlers can read the range
     * even after the menu has opened.
     */
    int selectionStart, selectionEnd;

    private Paint paint;
    /**
     * init sets all three to the text size from the layout, and this class assigns them nowhere
     * else, so distinct levels require these package-visible fields to be set from outside.
     */
    float sizeMedium, sizeLarge, sizeSmall;
    /**
     * Level currently applied: 0 is large, 1 is medium, 2 is small. fitText compares against it so
     * the view is only reset on a real change.
     */
    private int sizeLevel;

    private final Context context;
    private IndexListener sizeChangeListener;

    private CutListener cutListener;
    private ResultCallback pasteListener;

    public CSV_EditText_Cal(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CSV_EditText_Cal(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CSV_EditText_Cal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        cutListener = null;
        pasteListener = null;
        sizeChangeListener = null;

        // This is the view's own Paint: fitText changes its size while measuring each candidate.
        paint = getPaint();

        sizeMedium  = sizeLarge = sizeSmall = getTextSize();
        sizeLevel = 0;
    }

    /**
     * The usable width is the view width minus horizontal padding. For example, width 400 with 20
     * px padding on each side gives 360; if the text measures 380 at large and 350 at medium, the
     * loop stops at len 1 and the medium size is applied.
     */
    private void fitText(CharSequence text, int width) {
        if (width > 0 && text != null && text.length() != 0) {
            float ts;
            int len;
            int textWidth = width - getPaddingLeft() - getPaddingRight();

            // Try the large, medium and small sizes in turn until the text fits.
            for (len = 0; len < 3; len++) {
                switch (len) {
                    case 0: ts = sizeLarge; break;
                    case 1: ts = sizeMedium; break;
                    default: ts = sizeSmall;
                }
                paint.setTextSize(ts);
                // The loop stops at the first size whose measured width is below the usable width.
                // The len >= 2 break keeps len at 2 when even the small size overflows, so small
                // is the fallback.
                if (!(paint.measureText(text.toString()) >= textWidth)) break;
                if (len >= 2) break;
            }

            if (len == 0) {
                if (sizeLevel != 0) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeLarge);
                    sizeLevel = 0;
                    if (sizeChangeListener != null) sizeChangeListener.onIndexSelected(0);
                    // setText re-enters onTextChanged and so fitText. Because sizeLevel was
                    // already updated above, that nested pass finds no change and stops instead of
                    // recursing.
                    setText(getText());
                    // Re-setting the text moves the cursor, so it is put back at the end.
                    setSelection(this.length());
                }
            } else if (len == 1) {
                if (sizeLevel != 1) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMedium);
                    sizeLevel = 1;
                    if (sizeChangeListener != null) sizeChangeListener.onIndexSelected(1);
                    setText(getText());
                    setSelection(this.length());
                }
            } else {
                if (sizeLevel != 2) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSmall);
                    sizeLevel = 2;
                    if (sizeChangeListener != null) sizeChangeListener.onIndexSelected(2);
                    setText(getText());
                    setSelection(this.length());
                }
            }
        } else if (text != null && text.length() == 0 && sizeLevel != 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeLarge);
            sizeLevel = 0;
            if (sizeChangeListener != null) sizeChangeListener.onIndexSelected(0);
            setText(getText());
            setSelection(this.length());
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        selectionStart = selStart;
        selectionEnd = selEnd;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Only a width change can alter the fit, so height-only changes are ignored.
        if (w != oldw) fitText(getText(), w);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // getWidth() is 0 before layout, so non-empty text is not fitted until onSizeChanged
        // supplies a width.
        fitText(text, getWidth());
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        switch (id) {
            case android.R.id.cut:
                if (Build.VERSION.SDK_INT >= 11) {
                    String selection = "";
                    CharSequence originText = getText();
                    // Copies the range recorded by onSelectionChanged.
                    if (originText != null) selection = originText.toString().substring(selectionStart, selectionEnd);

                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // A blank selection leaves the clipboard untouched, but the cut listener below
                    // is still called.
                    if (!AppUtils.isBlank(selection)) {
                        // -- Clip and save into clipboard --
                        ClipData clip = ClipData.newPlainText(context.getString(R.string.app_name), selection);
                        clipboard.setPrimaryClip(clip);
                    }
                }

                // Also reached below SDK 11, where no clipboard copy is made.
                if (cutListener != null) cutListener.onCut(selectionStart, selectionEnd);
                break;
            case android.R.id.paste:
                if (Build.VERSION.SDK_INT >= 11) {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = clipboard.getPrimaryClip();
                    // Only the first clip item is read; empty or missing text skips the paste
                    // listener.
                    ClipData.Item clipItem = clipData.getItemAt(0);
                    CharSequence pasteData = clipItem.getText();

                    if (pasteData != null && pasteData.length() > 0 && pasteListener != null) pasteListener.onResult(selectionStart, selectionEnd, pasteData.toString());
                }
                break;
            default:
                return super.onTextContextMenuItem(id);
        }
        return false;
    }

    public void setOnCutListener(CutListener listener) {
        cutListener = listener;
    }

    public void setOnPasteListener(ResultCallback listener) {
        pasteListener = listener;
    }

    public void setOnSizeChangeListener(IndexListener listener) {
        sizeChangeListener = listener;
    }
}
