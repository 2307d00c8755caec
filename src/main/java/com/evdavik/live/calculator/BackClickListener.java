/*
 * Click listener that LicenseFragment registers with the menu fragment; each click calls goBack,
 * which pops the license screen off the back stack.
 */
package com.evdavik.live.calculator;

import android.view.View;

final class BackClickListener implements android.view.View.OnClickListener {

        final LicenseFragment fragment;

        BackClickListener(LicenseFragment f) {
            super();
            fragment = f;
        }

        @Override
        public final void onClick(final View v) {
            fragment.goBack();
        }
    }
