/*
 * Flips the fragment's heightInchMode on each click and has the fragment apply the matching height
 * input layout to the dialog's three fields and its result view.
 */
package com.evdavik.live.calculator;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

// Listener to toggle the height input mode and update the height input fields
final class UnitToggleListener implements View.OnClickListener {
    final HealthFragment fragment;
    final EditText heightField;
    final EditText feetField;
    final EditText inchesField;
    final TextView resultView;

    UnitToggleListener(HealthFragment fragment, EditText heightField, EditText feetField, EditText inchesField, TextView resultView) {
        this.fragment = fragment;
        this.heightField = heightField;
        this.feetField = feetField;
        this.inchesField = inchesField;
        this.resultView = resultView;
    }

    @Override
    public final void onClick(View view) {
        // The flag lives on the fragment, so HeightSaveCallback and HeightSaveThread see the new
        // mode. It must flip before applyHeightInputMode runs so the layout matches it.
        this.fragment.heightInchMode = !this.fragment.heightInchMode;
        this.fragment.applyHeightInputMode(this.heightField, this.feetField, this.inchesField, this.resultView);
    }
}
