/*
 * Shows a short toast reading "< " followed by the weight at BMI 18.5, as formatted by
 * HealthFragment.formatWeightAtBmi for this fragment.
 */
package com.evdavik.live.calculator;

import android.view.View;
import android.widget.Toast;

// Underweight BMI toast listener
final class UnderweightToastListener implements View.OnClickListener {
    final HealthFragment fragment;

    UnderweightToastListener(HealthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Toast.makeText(this.fragment.context, "< [max_w]".replace("[max_w]", HealthFragment.formatWeightAtBmi(this.fragment, 18.5F)), Toast.LENGTH_SHORT).show();
    }
}
