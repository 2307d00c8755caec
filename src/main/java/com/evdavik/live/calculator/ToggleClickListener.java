/*
 * Flips autoCalc in the shared DateSelection on each click and redraws the day panel with
 * bindDayInfo, passing it the same views every panel listener holds. Two clicks restore the
 * starting value.
 */
package com.evdavik.live.calculator;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Toggles the expanded/collapsed state of the day detail panel. */
final class ToggleClickListener implements View.OnClickListener {
    final OvulationFragment fragment;
    final DateSelection info;
    final TextView dateView;
    final TextView cycleView;
    final TextView periodView;
    final TextView remindView;
    final ImageView toggleIcon;

    ToggleClickListener(OvulationFragment fragment, DateSelection info, TextView dateView,
                        TextView cycleView, TextView periodView, TextView remindView, ImageView toggleIcon) {
        this.fragment = fragment;
        this.info = info;
        this.dateView = dateView;
        this.cycleView = cycleView;
        this.periodView = periodView;
        this.remindView = remindView;
        this.toggleIcon = toggleIcon;
    }

    @Override
    public final void onClick(View view) {
        this.info.autoCalc = !this.info.autoCalc;
        this.fragment.bindDayInfo(this.info, this.dateView, this.cycleView, this.periodView, this.remindView, this.toggleIcon);
    }
}
