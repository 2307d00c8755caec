/*
 * Shows a two-row list dialog for the reminder setting. The chosen row goes to
 * RemindTypeSelectListener, which either turns the reminder off or opens a time picker. The shared
 * DateSelection and panel views are kept so later callbacks can write the setting and redraw
 * through bindDayInfo.
 */
package com.evdavik.live.calculator;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Shows a dialog to turn the reminder off or to set its time. */
final class RemindTypeClickListener implements View.OnClickListener {
    final OvulationFragment fragment;
    final DateSelection info;
    final TextView dateView;
    final TextView cycleView;
    final TextView periodView;
    final TextView remindView;
    final ImageView toggleIcon;

    RemindTypeClickListener(OvulationFragment fragment, DateSelection info, TextView dateView,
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
        CvaDialog dialog = DialogFactory.createNotifyingBuilder(this.fragment.context, this.fragment.themeId);
        // Row order matters: RemindTypeSelectListener treats index 0 as off and any other index as
        // setting a time.
        String[] choices = new String[]{
                this.fragment.context.getString(R.string.ovu_ntx),
                this.fragment.context.getString(R.string.ovu_ntt)
        };
        dialog.setTitle(R.string.ovu_psr)
                .setItems(choices, new RemindTypeSelectListener(this), null)
                .show(((MainActivity) this.fragment.context).getFragmentManager(), "OVRMDSetDialog");
    }
}
