/*
 * Shows a short toast reading "> " followed by the weight at BMI 30, as formatted by
 * HealthFragment.formatWeightAtBmi for this fragment.
 */
package com.evdavik.live.calculator;

import android.view.View;
import android.widget.Toast;

// Obese BMI range toast listener
final class ObeseToastListener implements View.OnClickListener {
    final HealthFragment fragment;

    ObeseToastListener(HealthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Toast.makeText(this.fragment.context, "> [min_w]".replace("[min_w]", HealthFragment.formatWeightAtBmi(this.fragment, 30.0F)), Toast.LENGTH_SHORT).show();
    }
}
