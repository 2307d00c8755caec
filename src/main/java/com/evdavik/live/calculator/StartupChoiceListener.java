/*
 * Handles a pick in the startup calculator dialog by storing the value at the chosen index under
 * NK_Startup, refreshing the fragment's summaries and closing the dialog.
 */
package com.evdavik.live.calculator;

import java.util.ArrayList;

final class StartupChoiceListener extends IndexCallback {

        final PreferenceFragment fragment;

        final ArrayList values;

        final CvaDialog dialog;

        StartupChoiceListener(PreferenceFragment owner, ArrayList<String> val, CvaDialog builder) {
            super();
            fragment = owner;
            values = val;
            dialog = builder;
        }

        @Override
        public final void onIndex(int which) {
            // The index works because values was built index-aligned with the dialog items, with
            // LAST at 0.
            fragment.prefs.edit().putString("NK_Startup", (String) values.get(which)).apply();
            fragment.refreshSummaries();
            dialog.dismiss();
        }
    }
