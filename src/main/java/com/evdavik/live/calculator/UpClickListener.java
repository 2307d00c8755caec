/*
 * Click listener that PreferenceFragment registers with the menu fragment; each click calls
 * navigateUp on that fragment.
 */
package com.evdavik.live.calculator;

import android.view.View;

final class UpClickListener implements android.view.View.OnClickListener {

        final PreferenceFragment fragment;

        UpClickListener(PreferenceFragment f) {
            super();
            fragment = f;
        }

        @Override
        public final void onClick(final View v) {
            fragment.navigateUp();
        }
    }
