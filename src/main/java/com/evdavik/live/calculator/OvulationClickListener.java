/*
 * Routes clicks from the control text and the previous, current and next month buttons to static
 * OvulationFragment helpers, choosing the action by view id. Any other id is ignored. One instance
 * can serve all four views because it holds only the fragment.
 */
package com.evdavik.live.calculator;

import android.view.View;

/** Handles clicks on the control text and the previous, current and next month buttons. */
final class OvulationClickListener implements View.OnClickListener {
    final OvulationFragment fragment;

    OvulationClickListener(OvulationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_ovulation_control:
                OvulationFragment.showSettingsDialog(fragment);
                break;
            case R.id.btn_ovulation_prevmonth:
                OvulationFragment.showPrevMonth(fragment);
                break;
            case R.id.btn_ovulation_nowmonth:
                OvulationFragment.showMonthPicker(fragment);
                break;
            case R.id.btn_ovulation_nextmonth:
                OvulationFragment.showNextMonth(fragment);
                break;
        }
    }
}
