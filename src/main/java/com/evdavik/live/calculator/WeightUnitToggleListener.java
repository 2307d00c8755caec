/*
 * Flips the fragment's weightMetric flag on each click and has the fragment apply the matching
 * weight input layout to the dialog's field and result view.
 */
package com.evdavik.live.calculator;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

// Advanced listener to toggle weight unit
final class WeightUnitToggleListener implements View.OnClickListener {
    final HealthFragment fragment;
    final EditText weightField;
    final TextView resultView;

    WeightUnitToggleListener(HealthFragment fragment, EditText weightField, TextView resultView) {
        this.fragment = fragment;
        this.weightField = weightField;
        this.resultView = resultView;
    }

    @Override
    public final void onClick(View view) {
        // WeightSaveThread stores this same flag as Health_Weight_Mode, so the last toggle before
        // saving decides the unit that is stored.
        this.fragment.weightMetric = !this.fragment.weightMetric;
        this.fragment.applyWeightInputMode(this.weightField, this.resultView);
    }
}
