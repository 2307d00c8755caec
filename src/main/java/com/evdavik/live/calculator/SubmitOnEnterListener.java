/*
 * When the keyboard's Done action fires, clicks the given button as if it were tapped. callOnClick
 * exists only from API 15, hence the version check.
 */
package com.evdavik.live.calculator;

import android.os.Build;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SubmitOnEnterListener implements TextView.OnEditorActionListener {
        final TextView button;
        final AnniversaryFragment owner;

        SubmitOnEnterListener(AnniversaryFragment owner, TextView button) {
            this.owner = owner;
            this.button = button;
        }

        @Override
        public final boolean onEditorAction(TextView paramTextView,
                                            int paramInt, KeyEvent paramKeyEvent) {
            if ((Build.VERSION.SDK_INT >= 15)
                    && (paramInt == EditorInfo.IME_ACTION_DONE)) {
                button.callOnClick();
            }
            // Returning false leaves the action unconsumed, so the editor's default Done handling
            // still runs.
            return false;
        }
    }
