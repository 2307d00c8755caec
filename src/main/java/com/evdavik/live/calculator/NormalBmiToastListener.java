/*
 * Shows a short toast with the weight range for BMI 18.5 to 25. Each bound is formatted by
 * HealthFragment.formatWeightAtBmi and placed into the "[min_w] - [max_w]" template.
 */
package com.evdavik.live.calculator;

import android.view.View;
import android.widget.Toast;

// Normal BMI range toast listener
final class NormalBmiToastListener implements View.OnClickListener {
    final HealthFragment fragment;

    NormalBmiToastListener(HealthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Toast.makeText(this.fragment.context, "[min_w] - [max_w]".replace("[min_w]", HealthFragment.formatWeightAtBmi(this.fragment, 18.5F)).replace("[max_w]", HealthFragment.formatWeightAtBmi(this.fragment, 25.0F)), Toast.LENGTH_SHORT).show();
    }
}
