/*
 * Routes taps on the health rows to the matching HealthFragment action by view id: the age,
 * gender, height and weight rows call their show dialog methods, the BMI row calls showBmiTable,
 * and the BMR row calls promptMissingBmrInput.
 */
package com.evdavik.live.calculator;

import android.view.View;

// Health items click listener
final class HealthItemClickListener implements View.OnClickListener {
    final HealthFragment fragment;

    HealthItemClickListener(HealthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_health_age:
                this.fragment.showAgeDialog();
                return;
            case R.id.lay_health_bmi:
                // The BMI and BMR actions are static helpers that take the fragment as their
                // argument.
                HealthFragment.showBmiTable(this.fragment);
                return;
            case R.id.lay_health_bmr:
                HealthFragment.promptMissingBmrInput(this.fragment);
                return;
            case R.id.lay_health_gender:
                this.fragment.showGenderDialog();
                return;
            case R.id.lay_health_height:
                this.fragment.showHeightDialog();
                return;
            case R.id.lay_health_weight:
                this.fragment.showWeightDialog();
                return;
            // Clicks from any other view id do nothing.
            default:
                return;
        }
    }
}
