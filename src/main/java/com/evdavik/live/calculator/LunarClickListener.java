/*
 * Routes clicks on the lunar screen's buttons and date labels to static actions on LunarFragment,
 * passing along the fragment given at construction. The solar button and solar label share one
 * action, and the lunar button and lunar label share another. The three month buttons go back one
 * month, open a month picker or go forward one month. Any other view id is ignored.
 */
package com.evdavik.live.calculator;

import android.view.View;

final class LunarClickListener implements View.OnClickListener {
    final LunarFragment fragment;

    LunarClickListener(LunarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_lunar_yang:
            case R.id.txt_lunar_yang:
                LunarFragment.showSolarDatePicker(this.fragment);
                break;
            case R.id.btn_lunar_ying:
            case R.id.txt_lunar_ying:
                LunarFragment.showLunarDateInput(this.fragment);
                break;
            case R.id.btn_lunar_prevmonth:
                LunarFragment.showPreviousMonth(this.fragment);
                break;
            case R.id.btn_lunar_nowmonth:
                LunarFragment.showMonthPicker(this.fragment);
                break;
            case R.id.btn_lunar_nextmonth:
                LunarFragment.showNextMonth(this.fragment);
                break;
        }
    }
}
