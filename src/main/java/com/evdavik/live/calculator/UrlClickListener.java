/*
 * Click listener that opens the store page for the package named in values[0], using the menu's
 * context; only the first element is read.
 */
package com.evdavik.live.calculator;

import android.view.View;

final class UrlClickListener implements android.view.View.OnClickListener {

        final MenuAdapter outer;

        final String[] values;

        UrlClickListener(MenuAdapter adapter, String[] s) {
            super();
            outer = adapter;
            values = s;
        }

        @Override
        public final void onClick(final View v) {
            AppUtils.openMarketApp(outer.menu.context, values[0]);
        }
    }
