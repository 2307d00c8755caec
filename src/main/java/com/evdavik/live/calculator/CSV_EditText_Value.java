/*
 * An EditText that shrinks its text in half-pixel steps to fit its width, and reports taps and
 * long presses. onTextChanged and onSizeChanged call fitText, which searches downward from
 * maxTextSize to minTextSize (80% of the layout size). Each ACTION_DOWN calls the simple listener
 * and, if no press is in progress, posts longPressRunnable on a lazily created Handler after 500
 * ms; ACTION_UP or ACTION_CANCEL removes it. onTouchEvent returns true without calling super, so
 * the base EditText touch handling does not receive these events.
 */
package com.evdavik.live.calculator;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.EditText;

public class CSV_EditText_Value extends EditText {
    private Paint paint;
    private float currentTextSize, maxTextSize, minTextSize;

    private final Context context;

    /**
     * Wall-clock time of the current press in ms, or -1 when no press is in progress.
     */
    long pressStartTime;
    /**
     * Stored for use outside this class; nothing here calls it.
     */
    ChangeListener longListener;
    private Handler handler;
    private Callback simpleListener;
    /**
     * Built with this view and posted by onTouchEvent as the delayed long-press action.
     */
    private Runnable longPressRunnable = new EditTextRefresher(this);

    public CSV_EditText_Value(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CSV_EditText_Value(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CSV_EditText_Value(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        longListener = null;
        pressStartTime = -1;

        paint = getPaint();
        currentTextSize = maxTextSize = getTextSize();
        // For example, a 50 px layout size gives a 40 px minimum.
        minTextSize = maxTextSize * 0.8F;
    }

    /**
     * For example, with a maximum of 40 and a minimum of 32, it tries 40, 39.5, 39 and so on. It
     * stops at the first size that fits, or at 32 because the next step (31.5) would drop below
     * the minimum.
     */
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
                        // setText triggers onTextChanged and another fitText pass. That pass
                        // computes the same size, which now equals currentTextSize, so it does not
                        // reset again.
                        setText(getText());
                    }

                    return;
                }
            }
        }
    }

    private Handler getTouchHandler() {
        // Created on first use. Handler() binds to the looper of the calling thread, here the
        // thread delivering touch events.
        if (handler == null) handler = new Handler();

        return handler;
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

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // -1 means no press in progress, so a repeated down without an up posts no second
            // runnable. An up or cancel within 500 ms removes it.
            if (pressStartTime == -1) {
                pressStartTime = System.currentTimeMillis();
                getTouchHandler().postDelayed(longPressRunnable, 500);
            }
            if (simpleListener != null) simpleListener.onConfirm();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            pressStartTime = -1;
            getTouchHandler().removeCallbacks(longPressRunnable);
        }
        // Every event is reported as consumed.
        return true;
    }

    public void setOnLongListener(ChangeListener listener) {
        longListener = listener;
    }

    public void setOnSimpleListener(Callback listener) {
        simpleListener = listener;
    }
}
