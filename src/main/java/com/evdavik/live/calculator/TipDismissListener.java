package com.evdavik.live.calculator;

import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * Closes the tip dialog and, if the check box is checked, stores a flag for the current tip.
 */
final class TipDismissListener extends IndexCallback {
    /**
     * tips holds TipItem elements; the raw ArrayList requires the cast when reading.
     */
    final CvaDialog dialog;
    final TipState state;
    final ArrayList tips;
    final SharedPreferences preferences;

    TipDismissListener(CvaDialog dialog,
                              TipState state,
                              SharedPreferences preferences,
                              ArrayList tips) {
        this.dialog = dialog;
        this.state = state;
        this.preferences = preferences;
        this.tips = tips;
    }

    @Override
    public final void onIndex(int which) {
        // The dialog closes whether or not the box is checked; apply() writes the preference
        // asynchronously.
        dialog.dismiss();
        if (state.checked) {
            // state.index must be a valid position in tips. The key format matches the one
            // TipNextListener writes.
            preferences.edit().putBoolean(
                    "TIP_SHOW_" + ((TipItem) tips.get(state.index)).key, true).apply();
        }
    }
}
