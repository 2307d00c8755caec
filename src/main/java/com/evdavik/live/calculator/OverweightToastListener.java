/*
 * Shows a short toast with the weight range for BMI 25 to 30. Each bound is formatted by
 * HealthFragment.formatWeightAtBmi and placed into the "[min_w] - [max_w]" template.
 */
package com.evdavik.live.calculator;

import android.view.View;
import android.widget.Toast;

// Overweight BMI range toast listener
final class OverweightToastListener implements View.OnClickListener {
    final HealthFragment fragment;

    OverweightToastListener(HealthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Toast.makeText(this.fragment.context, "[min_w] - [max_w]".replace("[min_w]", HealthFragment.formatWeightAtBmi(this.fragment, 25.0F)).replace("[max_w]", HealthFragment.formatWeightAtBmi(this.fragment, 30.0F)), Toast.LENGTH_SHORT).show();
    }
}
