/*
 * Moves a tip dialog on to the following tip when its callback fires, sharing one TipState with
 * the check-box listener. If the current tip was checked, a "TIP_SHOW_" flag keyed by that tip is
 * saved first, and only then does the index advance, so the flag lands on the tip the user was
 * viewing.
 */
package com.evdavik.live.calculator;

import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * "Next" listener for the tip dialog; removes the neutral button once the last tip is shown.
 */
final class TipNextListener extends IndexCallback  {
    final TipState state;
    final SharedPreferences preferences;
    final ArrayList tips;
    final TextView descriptionView;
    final ImageView checkBox;
    final CvaDialog dialog;

    TipNextListener(TipState state,
                           SharedPreferences preferences,
                           ArrayList tips,
                           TextView descriptionView,
                           ImageView checkBox,
                           CvaDialog dialog) {
        this.state = state;
        this.preferences = preferences;
        this.tips = tips;
        this.descriptionView = descriptionView;
        this.checkBox = checkBox;
        this.dialog = dialog;
    }

    @Override
    public final void onIndex(int which) {
        if (state.checked) {
            preferences.edit().putBoolean(
                    "TIP_SHOW_" + ((TipItem) tips.get(state.index)).key, true).apply();
        }

        state.index++;
        // The new tip starts unchecked, matching the blank icon set below.
        state.checked = false;

        descriptionView.setText(((TipItem) tips.get(state.index)).message);
        checkBox.setImageResource(R.drawable.ic_check_box_outline_blank_white_24dp);

        // With three tips, moving to index 2 gives 2 + 1 >= 3, so the neutral button is cleared
        // while the last tip shows.
        if (state.index + 1 >= tips.size()) {
            dialog.setNeutralButton(null, null);
        }
    }
}
