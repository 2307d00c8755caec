/*
 * Removes every health profile key from the fragment's preferences in one edit, then refreshes the
 * display and closes the dialog.
 */
package com.evdavik.live.calculator;

// Clear all health profile values
final class ClearHealthCallback extends IndexCallback {
    final HealthFragment fragment;
    final CvaDialog dialog;

    ClearHealthCallback(HealthFragment fragment, CvaDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onIndex(int index) {
        // apply() updates the in-memory preferences at once, so refreshValues below already sees
        // the cleared keys.
        this.fragment.prefs.edit().remove("Health_Height").remove("Health_Height_Mode").remove("Health_Weight").remove("Health_Weight_Mode").remove("Health_Age").remove("Health_Gender").apply();
        this.fragment.refreshValues();
        this.dialog.dismiss();
    }
}
