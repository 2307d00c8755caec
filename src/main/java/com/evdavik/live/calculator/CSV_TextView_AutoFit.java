/*
 * A TextView that shrinks its text from maxTextSize in 0.5 px steps until it fits its padded width
 * or the next step would fall below minTextSize, rechecking whenever the text or width changes.
 * When the chosen size differs from currentTextSize, fitText applies it and re-sets the text; the
 * nested pass this causes finds the same size and stops. setMaxTextSize and setMinTextSize only
 * store bounds, which are used on the next change.
 */
package com.evdavik.live.calculator;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class CSV_TextView_AutoFit extends TextView {
    private float maxTextSize, minTextSize;
    private float currentTextSize;

    private Paint paint;

    public CSV_TextView_AutoFit(Context context) {
        this(context, null);
    }

    public CSV_TextView_AutoFit(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = getPaint();

        // A pixel value, since sizes are compared with getTextSize() and applied with
        // COMPLEX_UNIT_PX.
        minTextSize = 10;
        currentTextSize = maxTextSize = getTextSize();
    }

    private void fitText(CharSequence text, int width) {
        if (width > 0 && text != null && text.length() != 0) {
            int textWidth = width - getPaddingLeft() - getPaddingRight();

            // Shrink in half-pixel steps until the text fits or the minimum size is reached.
            for (float i = maxTextSize; ; i = i - 0.5F) {
                paint.setTextSize(i);
                if (!(paint.measureText(text.toString()) >= textWidth) || i - 0.5F < minTextSize) {
                    if (currentTextSize != i) {
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, i);
                        currentTextSize = i;
                        setText(getText());
                    }
                    return;
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (w != oldw) fitText(getText(), w);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        fitText(text, getWidth());
    }

    /**
     * Does not refit by itself; the new bound applies on the next text or width change.
     */
    public void setMaxTextSize(float maxSize) {
        maxTextSize = maxSize;
    }

    public void setMinTextSize(float minSize) {
        minTextSize = minSize;
    }
}
